/*
 * Turns completion callbacks into a single Flutter reply on the stored Result, with id choosing
 * the form of the reply. For Y4.a callbacks, id 1 replies TRUE or FALSE from it.c() and any other
 * id replies null. onSendFinish replies with the success flag whatever id is.
 */
package plugin;

import Y4.e_2;

import com.tencent.mm.opensdk.openapi.SendReqCallback;

import io.flutter.plugin.common.MethodChannel;

public final class SendCallbackAdapter implements Y4.a, SendReqCallback {
    public final MethodChannel.Result callback;
    public final int id;

    public SendCallbackAdapter(MethodChannel.Result callback, int type) {
        this.id = type;
        this.callback = callback;
    }

    @Override
    public void a(e_2 it) {
        switch (id) {
            case 1:
                Z6.h_2.e(it, "task");
                if (it.c()) {
                    callback.success(Boolean.TRUE);
                } else {
                    callback.success(Boolean.FALSE);
                }
                return;

            default:
                Z6.h_2.e(it, "it");
                // Only the call itself is reported here, and the task's outcome is not passed on.
                callback.success(null);
                return;
        }

    }

    @Override
    public void onSendFinish(boolean success) {
        switch (id) {
            case 4: {
                Boolean result = success;
                callback.success(result);
                return;
            }
            default: {
                Boolean result = success;
                callback.success(result);
            }
        }
    }
}
