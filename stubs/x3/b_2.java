// Stand-in for the Alipay SDK's per-request business context under its obfuscated name.
package x3;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public final class b_2 {
    public final Context context;
    public final String bizParams;
    public final String orderInfo;

    /** The request's trace id. */
    public final String d;

    public b_2(Context context, String bizParams, String orderInfo) {
        this.context = context;
        this.bizParams = bizParams;
        this.orderInfo = orderInfo;
        this.d = UUID.randomUUID().toString();
    }

    /** The device location entries for a request; the stand-in has no location source, so none. */
    public static HashMap<String, String> d(b_2 bizContext) {
        return new HashMap<>();
    }
}
