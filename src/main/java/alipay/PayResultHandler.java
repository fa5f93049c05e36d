/*
 * Turns a payment result status into a single Flutter reply: 9000 succeeds with the status, the
 * memo and the Bundle's text, while 4000, 4001 and 5000 become error replies with their own codes.
 */
package alipay;

import J6.e_2;

import K6.w_2;

import android.os.Bundle;

import io.flutter.plugin.common.MethodChannel;

public final class PayResultHandler implements R2.b_2.Callback {

    public final MethodChannel.Result callback;

    public PayResultHandler(MethodChannel.Result callback) {
        this.callback = callback;
    }

    public final void onResult(int resultStatus, String memo, Bundle res) {

        switch (resultStatus) {
            case 4001:
                callback.error("NOT_INSTALLED", "支付失败，未安装支付宝", null);
                break;
            case 5000:
                callback.error("Duplex", "3 秒内快速发起了多次调用而失败", null);
                break;
            case 9000:
                // A null Bundle is passed on as null rather than as text, so the Dart side must
                // handle a missing result entry.
                callback.success(w_2.v(new e_2("resultCode", resultStatus),
                        new e_2("memo", memo),
                        new e_2("result", res != null ? res.toString() : null)
                ));
                break;
            case 4000:
                callback.error("SYS_ERR", "支付失败，系统错误", null);
                break;
            // Any other status sends no reply, so the Dart call gets no result from this handler.
            default:
                break;
        }
    }
}
