/*
 * Turns a String into a reply for whatever target the kind names. Only kind 4 is handled, and
 * every other kind throws.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/**
 * The app's merged one-argument callbacks that take a String, chosen by kind. Kind 4 answers a
 * method-channel result with the string, on the main thread.
 */
public class SessionCallbacks {
    public final int kind;
    public final Object target;

    public SessionCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void dispatch(String value) {
        switch (kind) {
            case 4 -> {
                MethodChannel.Result result = (MethodChannel.Result) target;
                // The reply is posted to the main looper, so dispatch may be called from any
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> result.success(value));
            }
            default -> throw new IllegalStateException("Unknown callback kind " + kind);
        }
    }
}
