/*
 * Answers a method-channel call with the push client id, read through a push manager that is
 * created lazily.
 */
package getui;

import android.app.Activity;

import com.igexin.sdk.PushManager;

import io.flutter.plugin.common.MethodChannel;

/** Answers the Getui push client id of this device (null until the SDK is initialized). */
public final class GetuiHelper {
    /** The push SDK, fetched on first use. */
    public static final J6.i_2<PushManager> lazyValue = new J6.i_2<>(PushManager::getInstance);

    private GetuiHelper() {
    }

    public static void getClientId(Activity activity, MethodChannel.Result result) {
        // The reply is always a success carrying whatever getClientid returns for this activity,
        // so an uninitialized SDK shows up as a null value, never as an error.
        result.success(lazyValue.getValue().getClientid(activity));
    }
}
