package auth;

import com.igexin.sdk.PushManager;

import channel.ResultCallback;
import getui.GetuiHelper;
import plugin.PluginContext;

/** The name CallbackTask kind 18 gives GetuiHelper: the same lazy push SDK and client-id answer. */
public final class Authenticator {
    public static final base.LazyValue<PushManager> instance = new base.LazyValue<>(GetuiHelper.lazyValue::getValue);

    private Authenticator() {
    }

    public static void authenticate(PluginContext context, ResultCallback result) {
        GetuiHelper.getClientId(context, result);
    }
}
