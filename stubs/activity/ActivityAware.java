// Stand-in for Flutter's ActivityAware: a plugin told when the host activity attaches and detaches. g6.a extends it.
package activity;

import pluginbinding.ActivityPluginBinding;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
