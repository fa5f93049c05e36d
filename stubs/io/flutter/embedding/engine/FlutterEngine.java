// Stand-in for Flutter's FlutterEngine: the messenger, the platform-view registry and the plugins, which it attaches to itself and to the host activity.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.List;

import activity.ActivityAware;
import messaging.FlutterPlugin;

public final class FlutterEngine {
    private final Context applicationContext;
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
    private final DartMessenger dartMessenger;
    private final B.o_2 pluginBinding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private k.p0_2 activityBinding;
    private boolean detachedForConfigChanges;

    public FlutterEngine(Context applicationContext) {
        this.applicationContext = applicationContext;
        this.dartMessenger = new DartMessenger(applicationContext, platformViewRegistry);
        this.pluginBinding = new B.o_2(applicationContext, dartMessenger);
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
        activityBinding = new k.p0_2(activity);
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
}
