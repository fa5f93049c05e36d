/*
 * Bridges Flutter and the native uploader. It registers a method channel for uploadFile, setToken
 * and cancelUpload, and an event channel whose sink receives progress maps. It tracks the activity
 * binding from the ActivityAware callbacks, and onMethodCall refuses every call while none is
 * attached. uploadFile and cancelUpload pass the result to new background threads and return
 * without answering. setToken stores the credentials in UploadClient's static fields and answers
 * at once. onListen sets the event sink, onCancel clears it, and progress tasks read it on the
 * main thread.
 */
package uploader;

import app.imageanalysis.AnalysisTask;

import checks.Checks;

import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.camera.task.StartCameraTask;

public final class UploaderPlugin implements MethodChannel.MethodCallHandler, StreamHandler, FlutterPlugin, ActivityAware {
    public MethodChannel channel;
    public ActivityPluginBinding activityBinding;
    /**
     * Null means no Dart listener, and progress updates are then dropped.
     */
    public EventSink eventSink;
    /**
     * Handler on the main looper; UploadProgressListener posts ProgressTasks here so the event
     * sink is called on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        ActivityPluginBinding binding;
        // The attached activity is cast to FlutterActivity, so it must be one or the cast throws.
        FlutterActivity context;
        Checks.checkNotNullParameter(call, "call");
        binding = activityBinding;
        // Calls that arrive while no activity is attached are answered with an error.
        if (binding == null || (context = (FlutterActivity) binding.getActivity()) == null) {
            result.error("NO_ACTIVITY", "No activity is attached", null);
            return;
        }
        String method = (String) call.method;
        if (method != null) {
            // The switch matches on hashCode, and equals then confirms the name, so a different
            // name with the same hash still falls through to notImplemented.
            switch (method.hashCode()) {
                case -243495139:
                    if (method.equals("uploadFile")) {
                        // id, key and path are each read and passed through Checks.checkNotNull.
                        // AnalysisTask then receives the activity, those values, the call, this
                        // plugin and the result, and runs on its own thread.
                        Object argument = call.argument("id");
                        Checks.checkNotNull(argument);
                        String id = (String) argument;
                        Object argument2 = call.argument("key");
                        Checks.checkNotNull(argument2);
                        String key = (String) argument2;
                        Object argument3 = call.argument("path");
                        Checks.checkNotNull(argument3);
                        new Thread(new AnalysisTask(context, id, key, (String) argument3, call, this, result)).start();
                        return;
                    }
                    break;
                case 1405254327:
                    if (method.equals("setToken")) {
                        String oldUserAgent = UploadClient.userAgent;
                        Object argument4 = call.argument("token");
                        Checks.checkNotNull(argument4);
                        String token = (String) argument4;
                        Object argument5 = call.argument("env");
                        Checks.checkNotNull(argument5);
                        String env = (String) argument5;
                        Object argument6 = call.argument("userAgent");
                        Checks.checkNotNull(argument6);
                        String userAgent = (String) argument6;
                        // These replace UploadClient's statics, which each later client log report
                        // reads at send time.
                        UploadClient.token = token;
                        UploadClient.env = env;
                        UploadClient.userAgent = userAgent;
                        result.success(null);
                        return;
                    }
                    break;
                case -1765743333:
                    if (method.equals("cancelUpload")) {
                        Object argument7 = call.argument("id");
                        Checks.checkNotNull(argument7);
                        // Only the id reaches StartCameraTask, with kind 7, together with this
                        // plugin and the result, and it runs on its own thread.
                        new Thread(new StartCameraTask((String) argument7, this, result, 7)).start();
                        return;
                    }
                    break;
            }
            // Also reached when a known hash matches but the name does not.
            result.notImplemented();
            return;
        }
        // A null method name is also answered as not implemented.
        result.notImplemented();
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        Checks.checkNotNullParameter(binding, "flutterPluginBinding");
        BinaryMessenger binaryMessenger = binding.getBinaryMessenger();
        // These channel names must match the ones the Dart side opens.
        MethodChannel methodChannel = new MethodChannel(binaryMessenger, "lusun_uploader");
        this.channel = methodChannel;
        methodChannel.setMethodCallHandler(this);
        // This plugin is the stream handler, so onListen and onCancel set and clear eventSink.
        new EventChannel(binaryMessenger, "lusun_uploader_progress").setStreamHandler(this);
    }

    @Override
    public final void onDetachedFromActivity() {
        // With no binding, onMethodCall answers calls with an error until an activity attaches again.
        activityBinding = null;
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        Checks.checkNotNullParameter(binding, "binding");
        activityBinding = binding;
    }

    /**
     * A configuration change reattaches with a new binding, replacing the one cleared by
     * onDetachedFromActivityForConfigChanges.
     */
    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Checks.checkNotNullParameter(binding, "binding");
        activityBinding = binding;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // With no binding, onMethodCall answers calls with an error until the activity is reattached.
        activityBinding = null;
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        Checks.checkNotNullParameter(binding, "binding");

        // channel is set in onAttachedToEngine. If it was never set, throwUninitializedProperty is
        // called and the throw null that follows keeps this path from returning normally.
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        } else {
            Checks.throwUninitializedProperty("channel");
            throw null;
        }
    }

    @Override
    public final void onCancel(Object arguments) {
        // ProgressTasks that run after this find no sink and send nothing.
        eventSink = null;
    }

    @Override
    public final void onListen(Object obj, EventSink eventSink) {
        // Replaces any earlier sink; the arguments object is not used.
        this.eventSink = eventSink;
    }
}
