package plugin;

import L5.h_2;

import Y4.e_2;

import com.tencent.mm.opensdk.openapi.SendReqCallback;

/**
 * One class serves both a task-completion listener and the WeChat send callback; id picks the
 * behaviour.
 */
public final class SendCallbackAdapter implements Y4.a, SendReqCallback {
    public final h_2 callback;
    public final int id;

    public SendCallbackAdapter(h_2 callback, int type) {
        this.id = type;
        this.callback = callback;
    }

    @Override
    public void a(e_2 it) {
        switch (id) {
            // Id 1 reports the task's c() result as a Boolean. Every other id answers null
            // whatever the outcome.
            case 1:
                Z6.h_2.e(it, "task");
                if (it.c()) {
                    callback.c(Boolean.TRUE);
                } else {
                    callback.c(Boolean.FALSE);
                }
                return;

            default:
                Z6.h_2.e(it, "it");
                callback.c(null);
                return;
        }

    }

    @Override
    public void onSendFinish(boolean success) {
        // Both branches pass the send result unchanged, so id does not change this callback.
        switch (id) {
            case 4: {
                Boolean result = success;
                callback.c(result);
                return;
            }
            default: {
                Boolean result = success;
                callback.c(result);
            }
        }
    }
}
