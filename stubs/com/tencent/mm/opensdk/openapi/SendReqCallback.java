// Stand-in for a WeChat SDK callback that only dead code names: declaration only.
package com.tencent.mm.opensdk.openapi;

public interface SendReqCallback {
    void onSendFinish(boolean success);
}
