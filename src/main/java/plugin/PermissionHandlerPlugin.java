/*
 * Connects the permission method channel to a PermissionManager and keeps that manager tied to the
 * current activity. onAttachedToEngine creates the manager from the application context and hands
 * it to MethodCallHandlerImpl. Activity attach gives the manager the activity and registers it for
 * activity results and permission results, and activity detach clears the activity and removes
 * both listeners. Configuration changes go through the same attach and detach methods, so a
 * recreated activity is handled as a fresh attach.
 */
package plugin;

import android.app.Activity;
import android.content.Context;

import com.baseflow.permissionhandler.AppSettingsManager;
import com.baseflow.permissionhandler.MethodCallHandlerImpl;
import com.baseflow.permissionhandler.PermissionManager;
import com.baseflow.permissionhandler.ServiceManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

public final class PermissionHandlerPlugin implements FlutterPlugin, ActivityAware {
    public MethodChannel channel;
    /**
     * Created in onAttachedToEngine and read by the activity callbacks, so it is still null if an
     * activity attaches first.
     */
    public PermissionManager permissionHandler;
    /**
     * Held so that onDetachedFromActivity removes the listeners from the same binding they were
     * added to.
     */
    public ActivityPluginBinding activityBinding;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        Context applicationContext = binding.getApplicationContext();
        this.permissionHandler = new PermissionManager(applicationContext);
        MethodChannel methodChannel = new MethodChannel(binding.getBinaryMessenger(), "flutter.baseflow.com/permissions/methods");
        this.channel = methodChannel;
        methodChannel.setMethodCallHandler(new MethodCallHandlerImpl(applicationContext, new AppSettingsManager(), this.permissionHandler, new ServiceManager()));
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Needs onAttachedToEngine first. The channel is nulled afterwards, so a second detach would
        // hit null.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        Activity activity = binding.getActivity();
        PermissionManager handler = this.permissionHandler;
        // The null check covers an activity attach that arrives before the engine attach has
        // created the manager.
        if (handler != null) {
            handler.setActivity(activity);
        }
        this.activityBinding = binding;
        // The handler is registered as both result listeners. onDetachedFromActivity removes
        // it from both in the same order.
        binding.addActivityResultListener(handler);
        ActivityPluginBinding currentBinding = this.activityBinding;
        PermissionManager currentHandler = this.permissionHandler;
        currentBinding.addRequestPermissionsResultListener(currentHandler);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // A config-change detach does the full teardown, so the later reattach registers the
        // listeners afresh on the new binding.
        onDetachedFromActivity();
    }

    @Override
    public final void onDetachedFromActivity() {
        PermissionManager handler = this.permissionHandler;
        if (handler != null) {
            handler.setActivity(null);
        }
        // Without a stored binding there are no listeners to remove, so a detach without an
        // attach, or a repeated detach, only clears the activity.
        if (this.activityBinding != null) {
            this.activityBinding.removeActivityResultListener(this.permissionHandler);
            ActivityPluginBinding currentBinding = this.activityBinding;
            PermissionManager currentHandler = this.permissionHandler;
            currentBinding.removeRequestPermissionsResultListener(currentHandler);
        }
        this.activityBinding = null;
    }
}
