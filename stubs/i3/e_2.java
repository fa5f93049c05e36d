// Stand-in for the Alipay SDK's statistics under its obfuscated name: no statistics service here, so every call does nothing.
package i3;

import android.content.Context;

public final class e_2 {
    /** Records an event. */
    public static void d(x3.b_2 bizContext, String type, String name, String value) {
    }

    /** Records an exception. */
    public static void e(x3.b_2 bizContext, String type, String name, Throwable error) {
    }

    /** Sends the recorded statistics of a request. */
    public static void i(Context context, String tag, String traceId, x3.b_2 bizContext) {
    }
}
