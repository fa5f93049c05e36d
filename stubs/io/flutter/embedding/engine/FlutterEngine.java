// Stand-in for Flutter's FlutterEngine: the messenger, the platform-view registry and the plugins, which it attaches to itself and to the host activity.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Unlike Flutter's FlutterEngine, building one starts no Dart runtime, plugins are added on the
 * engine itself rather than through getPlugins(), and attachToActivity takes a plain Activity with
 * no lifecycle.
 */
public final class FlutterEngine {
    private final Context applicationContext;
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
    private final DartMessenger dartMessenger;
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private FlutterEngineActivityPluginBinding activityBinding;
    private boolean detachedForConfigChanges;

    public FlutterEngine(Context applicationContext) {
        this.applicationContext = applicationContext;
        this.dartMessenger = new DartMessenger(applicationContext, platformViewRegistry);
        this.pluginBinding = new FlutterPlugin.FlutterPluginBinding(applicationContext, dartMessenger);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public DartMessenger getDartMessenger() {
        return dartMessenger;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }

    /** Attaches the plugin to the engine, and to the activity if one is attached and the plugin is ActivityAware. */
    public void addPlugin(FlutterPlugin plugin) {
        // Flutter ignores a second plugin of a class that is already registered and logs a
        // warning; here the duplicate is kept and attached again.
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /** Attaches every ActivityAware plugin to {@code activity}, through one binding; after a detach for configuration changes, as a reattach. */
    public void attachToActivity(Activity activity) {
        if (activityBinding != null) {
            detachFromActivity();
        }
        activityBinding = new FlutterEngineActivityPluginBinding(activity);
        dartMessenger.viewContext = activity;
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            if (!(plugin instanceof ActivityAware)) {
                continue;
            }
            if (detachedForConfigChanges) {
                ((ActivityAware) plugin).onReattachedToActivityForConfigChanges(activityBinding);
            } else {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
        detachedForConfigChanges = false;
    }

    /** As the host does while its activity is recreated for a configuration change: the next attachToActivity reattaches. */
    public void detachFromActivityForConfigChanges() {
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivityForConfigChanges();
            }
        }
        activityBinding = null;
        detachedForConfigChanges = true;
        dartMessenger.viewContext = applicationContext;
    }

    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
        dartMessenger.viewContext = applicationContext;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return activityBinding != null && activityBinding.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return activityBinding != null && activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Detaches from the activity, disposes the platform views and detaches every plugin from the engine. */
    public void destroy() {
        detachFromActivity();
        platformViewRegistry.disposeAll();
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
    }

    /** The one binding of the attached activity: it hands each result to its listeners. */
    private static final class FlutterEngineActivityPluginBinding implements ActivityPluginBinding {
        private final Activity activity;
        private final HashSet<PluginRegistry.RequestPermissionsResultListener> permissionsResultListeners = new HashSet<>();
        private final HashSet<PluginRegistry.ActivityResultListener> activityResultListeners = new HashSet<>();

        FlutterEngineActivityPluginBinding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
            permissionsResultListeners.add(listener);
        }

        @Override
        public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
            permissionsResultListeners.remove(listener);
        }

        @Override
        public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            activityResultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            activityResultListeners.remove(listener);
        }

        /** Hands the result to every listener; true if one of them handled it. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = false;
            for (PluginRegistry.ActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
                handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
            }
            return handled;
        }

        /** Hands the result to every listener; true if one of them handled it. */
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean handled = false;
            for (PluginRegistry.RequestPermissionsResultListener listener : new ArrayList<>(permissionsResultListeners)) {
                handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
            }
            return handled;
        }
    }
}
