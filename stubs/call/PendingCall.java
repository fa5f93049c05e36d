// Stand-in for OkHttp's call (client.newCall(request)) under another name: delegates to it.
package call;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class PendingCall {
    private final okhttp3.Call call;

    public PendingCall(OkHttpClient client, Request request) {
        this.call = client.newCall(request);
    }

    public void enqueue(Callback callback) {
        call.enqueue(callback);
    }
}
