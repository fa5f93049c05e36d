// Stand-in for Flutter's ActivityAware under its obfuscated name (e = onAttachedToActivity, d = onReattachedToActivityForConfigChanges, f = onDetachedFromActivityForConfigChanges, c = onDetachedFromActivity).
package g6;

import pluginbinding.ActivityPluginBinding;

public interface a extends activity.ActivityAware {
    void e(k.p0_2 binding);

    void d(k.p0_2 binding);

    void f();

    void c();

    @Override
    default void onAttachedToActivity(ActivityPluginBinding binding) {
        e((k.p0_2) binding);
    }

    @Override
    default void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        d((k.p0_2) binding);
    }

    @Override
    default void onDetachedFromActivityForConfigChanges() {
        f();
    }

    @Override
    default void onDetachedFromActivity() {
        c();
    }
}
