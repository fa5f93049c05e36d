package plugin;

import G3.c;

import M4.h_2;

import android.content.Context;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

public final class PermissionHandlerPlugin implements FlutterPlugin, ActivityAware {
    public MethodChannel channel;
    public c permissionHandler;
    public ActivityPluginBinding activityBinding;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        Context applicationContext = binding.getApplicationContext();
        this.permissionHandler = new c(applicationContext);
        MethodChannel methodChannel = new MethodChannel(binding.getBinaryMessenger(), "flutter.baseflow.com/permissions/methods");
        this.channel = methodChannel;
        methodChannel.setMethodCallHandler(new Y2.a(applicationContext, new h_2(6), this.permissionHandler, new s3.a(6)));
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
        // Reattaching after a configuration change takes the same path as the first attach.
        onAttachedToActivity(binding);
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        FlutterActivity activity = (FlutterActivity) binding.getActivity();
        c handler = this.permissionHandler;
        // The handler is null only if engine attach has not run; the binding is still stored in
        // that case.
        if (handler != null) {
            handler.c_3 = activity;
        }
        this.activityBinding = binding;
        // The handler is registered as both result listeners. onDetachedFromActivity removes
        // it from both in the same order.
        binding.addActivityResultListener(handler);
        ActivityPluginBinding currentBinding = this.activityBinding;
        c currentHandler = this.permissionHandler;
        currentBinding.addRequestPermissionsResultListener(currentHandler);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // A configuration-change detach is treated as a full detach, so the activity is not kept
        // across recreation.
        onDetachedFromActivity();
    }

    @Override
    public final void onDetachedFromActivity() {
        c handler = this.permissionHandler;
        if (handler != null) {
            // Drops the activity so the handler stops holding it after detach.
            handler.c_3 = null;
        }
        if (this.activityBinding != null) {
            this.activityBinding.removeActivityResultListener(this.permissionHandler);
            ActivityPluginBinding currentBinding = this.activityBinding;
            c currentHandler = this.permissionHandler;
            currentBinding.removeRequestPermissionsResultListener(currentHandler);
        }
        this.activityBinding = null;
    }
}
