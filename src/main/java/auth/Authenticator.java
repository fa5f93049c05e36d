/*
 * Gives the Getui push manager under a second name and forwards client-id requests to GetuiHelper,
 * which answers the Flutter result.
 */
package auth;

import com.igexin.sdk.PushManager;

import getui.GetuiHelper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

/** The name CallbackTask kind 18 gives GetuiHelper: the same lazy push SDK and client-id answer. */
public final class Authenticator {
    /**
     * The supplier reads GetuiHelper.lazyValue, so both names reach that one lazy push manager.
     */
    public static final base.LazyValue<PushManager> instance = new base.LazyValue<>(GetuiHelper.lazyValue::getValue);

    private Authenticator() {
    }

    public static void authenticate(FlutterActivity context, MethodChannel.Result result) {
        GetuiHelper.getClientId(context, result);
    }
}
