// Stand-in for the Alipay SDK's OpenAuthTask under its obfuscated name: the state and helpers that ThirdSdkPlugin's inlined execute() uses.
package R2;

import android.net.Uri;

import io.flutter.embedding.android.FlutterActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 {
    /** Receives the task's result. */
    public interface Callback {
        void onResult(int resultCode, String memo, Bundle result);
    }

    /** Callbacks waiting for the wallet's answer, by notify name. */
    public static final HashMap<String, Callback> e = new HashMap<>();

    /** elapsedRealtime of the last accepted start; none yet, so far enough back for any first start. */
    public static long f = Long.MIN_VALUE / 2;

    /** Whether this task has started. */
    public boolean a_3;

    public final FlutterActivity b;

    public Callback c;

    /** Results are posted on the main thread. */
    public final Handler d = new Handler(Looper.getMainLooper());

    public b_2(FlutterActivity activity) {
        this.b = activity;
    }

    /** The payload handed to the wallet: who asks, where to answer, and the encoded parameters. */
    public String a(String notifyName, String query, long startTime) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("packageName", b.getPackageName());
        payload.put("notifyName", notifyName);
        payload.put("query", query);
        payload.put("startTime", startTime);
        return payload.toString();
    }

    /** The parameters as a URL query: each key and value encoded, joined with '&'. */
    public static String b(Map<?, ?> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(Uri.encode(String.valueOf(entry.getKey())))
                    .append('=')
                    .append(Uri.encode(String.valueOf(entry.getValue())));
        }
        return query.toString();
    }
}
