/*
 * Bridges a Flutter method channel to Android screen recording: onMethodCall sends each method
 * name to argument parsing and a platform call, then replies through the given Result either at
 * once or later from another object. Screen capture takes two steps in order. createScreenCapture
 * parks its Result in resultMap and opens the consent screen, then onActivityResult stores the
 * returned intent, starts and binds the recorder service and answers the parked call.
 * startRecording needs both that stored intent and a connected recorder. The activity attach and
 * detach callbacks keep activityBinding current, and every branch of onMethodCall needs that
 * binding and its activity to be present.
 */
package app.recorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import app.media.SessionCallbacks;

import com.lusun.app.recorder.lusun_recorder.LSOverlayService;
import com.lusun.app.recorder.lusun_recorder.LSRecorderService;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import androidx.core.content.ContextCompat;

/**
 * Keeps the screen-capture consent intent, the pending createScreenCapture reply and the recorder
 * service. Every call that uses recorder checks it for null and skips the service call while it is
 * unset; startRecording fails then.
 */
public final class RecorderPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener, EventChannel.StreamHandler {
    /**
     * Set in onAttachedToActivity and onReattachedToActivityForConfigChanges, and cleared only by
     * onDetachedFromActivityForConfigChanges; onMethodCall, onActivityResult and
     * onDetachedFromActivity all reach the activity through it.
     */
    public ActivityPluginBinding activityBinding;
    public MethodChannel channel;
    public EventChannel.EventSink eventSink;

    /**
     * The same connection object goes to bindService in onActivityResult and to unbindService in
     * onDetachedFromActivity, so the unbind matches the bind.
     */
    public final ServiceConnectionImpl serviceConnectionImpl = new ServiceConnectionImpl(0, this);
    public final CallbackStub recorderConnection = new CallbackStub(this);

    /**
     * Holds replies that wait on another callback, keyed by method name. Only createScreenCapture
     * is stored here, and onActivityResult removes it, so each parked call is answered at most
     * once.
     */
    public final LinkedHashMap<String, MethodResult> resultMap = new LinkedHashMap<>();
    /**
     * Overwritten by every result for request code 80010, whatever its result code. Each
     * startRecording intent copies it under "data".
     */
    public Intent projectionIntent;

    /**
     * This class only reads recorder and never assigns it; the field is public.
     */
    public RecorderService recorder;

    /**
     * Each handled case returns after replying or handing result on. Arguments fetched through
     * requireNonNull throw NullPointerException when they are absent, before any reply is sent.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) throws RemoteException {
        ActivityPluginBinding binding = activityBinding;
        if (binding != null) {
            FlutterActivity pluginContext = (FlutterActivity) binding.getActivity();
            if (pluginContext != null) {
                String method = call.method;
                if (method != null) {
                    String str = "";

                    switch (method) {
                        case "setToken": {
                            Object tokenArg = call.argument("token");
                            Objects.requireNonNull(tokenArg);
                            String token = (String) tokenArg;
                            Object envArg = call.argument("env");
                            Objects.requireNonNull(envArg);
                            String env = (String) envArg;
                            Object userAgentArg = call.argument("userAgent");
                            Objects.requireNonNull(userAgentArg);
                            String userAgent = (String) userAgentArg;
                            // All three arguments are checked before any field changes, so a
                            // missing one leaves the earlier values in place. They are static, so
                            // they hold for every later ApiClient.post in the process until the
                            // next setToken.
                            ApiClient.accessToken = token;
                            ApiClient.environment = env;
                            ApiClient.userAgent = userAgent;
                            result.success(null);
                            return;
                        }
                        case "log": {
                            J6.e_2[] pairs = new J6.e_2[4];
                            Object stageArg = call.argument("stage");
                            Objects.requireNonNull(stageArg);
                            // intValue accepts any Number, so a Dart double such as 3.0 reads as
                            // 3.
                            int stageNumber = ((Number) stageArg).intValue();
                            Object codeArg = call.argument("code");
                            Objects.requireNonNull(codeArg);
                            int errorCode = ((Number) codeArg).intValue();
                            Object msgArg = call.argument("msg");
                            Objects.requireNonNull(msgArg);
                            String errorMessage = (String) msgArg;
                            Object uuidArg = call.argument("uuid");
                            Objects.requireNonNull(uuidArg);
                            String uuid = (String) uuidArg;
                            // Stage numbers are sent shifted by 1000: stage 3 is posted as 1003.
                            // The error code, message and uuid pass through unchanged.
                            pairs[0] = new J6.e_2("stage", stageNumber + 1000);
                            pairs[1] = new J6.e_2("err_code", errorCode);
                            pairs[2] = new J6.e_2("err_msg", errorMessage);
                            pairs[3] = new J6.e_2("uuid", uuid);
                            // result.success follows the post call directly and carries nothing
                            // back from it.
                            ApiClient.post("api/v2/submit_client_log", K6.w_2.v(pairs));
                            result.success(null);
                            return;
                        }
                        case "compressVideo": {
                            Object idArg = call.argument("id");
                            Objects.requireNonNull(idArg);
                            String videoId = (String) idArg;
                            Object pathArg = call.argument("path");
                            Objects.requireNonNull(pathArg);
                            String videoPath = (String) pathArg;
                            // This is the only object given result, so every reply for this method
                            // goes through callback, either directly below or by way of listener.
                            SessionCallbacks callback = new SessionCallbacks(4, result);
                            ClickDispatcher config = new ClickDispatcher(pluginContext, this, videoId, 1);
                            File source = new File(videoPath);
                            // For /data/v/clip.mp4 the working file is
                            // /data/v/clip_compressing.mp4 and the finished one
                            // /data/v/clip_compressed.mp4, both in the source's folder. A leftover
                            // working file is deleted before a new run writes there, and this
                            // deletion happens even when the finished file already exists.
                            File compressing = new File(source.getParent(), FilesKt.getNameWithoutExtension(source) + "_compressing." + FilesKt.getExtension(source));
                            if (compressing.exists()) {
                                compressing.delete();
                            }
                            File compressed = new File(source.getParent(), FilesKt.getNameWithoutExtension(source) + "_compressed." + FilesKt.getExtension(source));
                            // An earlier compression result is reused as is.
                            if (compressed.exists()) {
                                callback.dispatch(compressed.getAbsolutePath());
                                return;
                            }
                            else {
                                // No reply is sent on this path; callback travels inside listener,
                                // which each started task receives.
                                List uris = CollectionsKt.listOf(Uri.fromFile(source));
                                A.a storage = new A.a(8, compressing);
                                RecordingFiles listener = new RecordingFiles(compressing, compressed, callback, videoPath, config, source);
                                List videoNames = CollectionsKt.listOf("video.mp4");
                                M2.a configuration = new M2.a(videoNames);
                                configuration.d.size();
                                uris.size();
                                Z6.r_2 completedCount = new Z6.r_2();
                                int size = uris.size();
                                // One task is started per source uri, each with an exception
                                // handler tied to listener and its index, and all of them share
                                // completedCount. With the single uri built above, the loop runs
                                // once, for index 0.
                                for (int index = 0; index < size; index++) {
                                    K2.a exceptionHandler = new K2.a(listener, index);
                                    q7.c scope = l7.B_2.b(z3.f_2.q(l7.B_2.c(), exceptionHandler));
                                    l7.B_2.t(scope, s7.d_2.c, null, new K2.c(pluginContext, storage, configuration, index, completedCount, uris, listener, null), 2);
                                }
                                return;
                            }
                        }
                        case "startOverlayService":
                            // Replies success right after startService, without waiting for the
                            // overlay service to come up.
                            pluginContext.startService(new Intent(pluginContext, LSOverlayService.class));
                            result.success(null);
                            return;
                        case "startRecording": {
                            // projectionIntent is set by onActivityResult whenever request code
                            // 80010 returns. Without it, recording cannot start.
                            if (projectionIntent == null) {
                                result.error("START_RECORDING_ERROR", "", "");
                                return;
                            }
                            // The recorder receives one intent that carries the consent intent
                            // under "data" and every recording setting under "options".
                            Intent intent = new Intent();
                            intent.putExtra("data", projectionIntent);
                            // These argument reads sit before the try block, so a missing
                            // argument, or a non-Boolean where a bool is cast, throws out of
                            // onMethodCall instead of becoming a START_RECORDING_ERROR reply.
                            Object uuidArg = call.argument("uuid");
                            Objects.requireNonNull(uuidArg);
                            String uuid = (String) uuidArg;
                            Object pathArg = call.argument("path");
                            Objects.requireNonNull(pathArg);
                            String path = (String) pathArg;
                            Object cameraArg = call.argument("camera");
                            Objects.requireNonNull(cameraArg);
                            boolean camera = (Boolean) cameraArg;
                            Object microphoneArg = call.argument("microphone");
                            Objects.requireNonNull(microphoneArg);
                            boolean microphone = (Boolean) microphoneArg;
                            Object durationArg = call.argument("duration");
                            Objects.requireNonNull(durationArg);
                            int duration = ((Number) durationArg).intValue();
                            Object reverseArg = call.argument("reverse");
                            Objects.requireNonNull(reverseArg);
                            boolean reverse = (Boolean) reverseArg;
                            Object beautyArg = call.argument("beauty");
                            Objects.requireNonNull(beautyArg);
                            boolean beauty = (Boolean) beautyArg;
                            Object landscapeArg = call.argument("landscape");
                            Objects.requireNonNull(landscapeArg);
                            boolean landscape = (Boolean) landscapeArg;
                            Object recordSystemAudioArg = call.argument("recordSystemAudio");
                            Objects.requireNonNull(recordSystemAudioArg);
                            boolean recordSystemAudio = (Boolean) recordSystemAudioArg;
                            Object widthArg = call.argument("width");
                            Objects.requireNonNull(widthArg);
                            // Through intValue a Dart double such as 1280.0 becomes width 1280.
                            int width = ((Number) widthArg).intValue();
                            Object heightArg = call.argument("height");
                            Objects.requireNonNull(heightArg);
                            int height = ((Number) heightArg).intValue();
                            intent.putExtra("options", new RecordOptions(
                                uuid,
                                path,
                                camera,
                                microphone,
                                duration,
                                reverse,
                                beauty,
                                landscape,
                                recordSystemAudio,
                                width,
                                height
                            ));
                            try {
                                RecorderService recorder = this.recorder;
                                // Without a recorder (the service not connected yet) nothing can
                                // record, so the call fails.
                                if (recorder == null) {
                                    result.error("START_RECORDING_ERROR", "Recorder service not connected", null);
                                    return;
                                }
                                recorder.startRecording(intent);
                                result.success(null);
                            } catch (Exception e) {
                                // Any exception from the recorder becomes START_RECORDING_ERROR,
                                // with the exception's text as the message.
                                result.error("START_RECORDING_ERROR", String.valueOf(e), null);
                            }
                            return;
                        }
                        case "isRecording": {
                            RecorderService recorder = this.recorder;
                            // An unconnected recorder is reported as not recording.
                            result.success(recorder != null ? recorder.isRecording() : false);
                            return;
                        }
                        case "stopRecording":
                            // Stopping goes out as a broadcast with action LSStopRecording instead
                            // of through recorder, so it needs no connection. Success is sent
                            // whether or not anything receives it.
                            pluginContext.sendBroadcast(new Intent("LSStopRecording"));
                            result.success(null);
                            return;
                        case "enableCameraForegroundService": {
                            RecorderService recorder = this.recorder;
                            if (recorder != null) {
                                recorder.enableCameraForegroundService();
                            }
                            // Success is sent even when no recorder is connected and nothing was
                            // enabled.
                            result.success(null);
                            return;
                        }
                        case "createScreenCapture": {
                            // The reply is parked before the consent screen opens. A second call
                            // before the result arrives replaces the parked entry, so only the
                            // latest call is answered.
                            resultMap.put(method, new MethodResult(result, call));
                            Boolean fullDisplayOnlyArg = call.argument("fullDisplayOnly");
                            // A missing fullDisplayOnly counts as false.
                            boolean fullDisplayOnly = fullDisplayOnlyArg != null ? fullDisplayOnlyArg : false;
                            MediaProjectionManager manager = pluginContext.getSystemService(MediaProjectionManager.class);
                            if (manager != null) {
                                Intent captureIntent;
                                // The default-display config exists only from API 34
                                // (UPSIDE_DOWN_CAKE). On older versions fullDisplayOnly has no
                                // effect and the plain consent intent is used.
                                if (fullDisplayOnly && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                    captureIntent = manager.createScreenCaptureIntent(MediaProjectionConfig.createConfigForDefaultDisplay());
                                } else {
                                    captureIntent = manager.createScreenCaptureIntent();
                                }

                                // The consent result arrives in onActivityResult under request code 80010.
                                pluginContext.startActivityForResult(captureIntent, 80010);
                                return;
                            }

                            return;
                        }
                        case "generateThumbnail": {
                            Object pathArg = call.argument("path");
                            Objects.requireNonNull(pathArg);
                            String videoPath = (String) pathArg;
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                            try {
                                retriever.setDataSource(videoPath);
                                // The frame is taken at time 0 with option 3. A null frame is
                                // turned into an exception so that it takes the same catch path as
                                // any other failure.
                                Bitmap frame = retriever.getFrameAtTime(0L, 3);
                                if (frame == null) {
                                    throw new NullPointerException();
                                }

                                ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                                // The bitmap is encoded as JPEG at quality 75, then recycled once
                                // its bytes are in jpegStream; it must not be touched after
                                // recycle.
                                frame.compress(Bitmap.CompressFormat.JPEG, 75, jpegStream);
                                frame.recycle();
                                String cachePath = pluginContext.getCacheDir().getPath();
                                String[] fileNames = new String[]{(new File(videoPath)).getName()};
                                // The thumbnail takes the video's own file name inside the cache
                                // directory, so /sdcard/v/clip.mp4 gives <cacheDir>/clip.mp4. With
                                // no open options, newOutputStream truncates an existing file, so
                                // a later call for a video with the same name overwrites the
                                // earlier thumbnail.
                                Path thumbnailPath = Paths.get(cachePath, Arrays.copyOf(fileNames, fileNames.length));
                                try (OutputStream out = Files.newOutputStream(thumbnailPath, Arrays.copyOf(new OpenOption[0], 0))) {
                                    out.write(jpegStream.toByteArray());
                                }
                                System.out.println(thumbnailPath.toString());
                                // str is set only after the write finishes, so a failure at any
                                // earlier step leaves the reply at str's initial value.
                                str = thumbnailPath.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    // release runs after success and failure alike. Its own errors
                                    // are printed and do not change the reply.
                                    retriever.release();
                                } catch (Exception releaseError) {
                                    releaseError.printStackTrace();
                                }

                            }

                            // This method always replies with success and never with an error.
                            result.success(str);
                            return;
                        }
                        case "muxVideoAudio": {
                            Object idArg = call.argument("id");
                            Objects.requireNonNull(idArg);
                            String videoId = (String) idArg;
                            Object pathArg = call.argument("path");
                            Objects.requireNonNull(pathArg);
                            String videoPath = (String) pathArg;
                            // No reply is sent here; result goes to the task started on the next
                            // line.
                            MultiTask task = new MultiTask(videoId, videoPath, result, 1);
                            new N6.a(task).start();
                            return;
                        }
                        case "getVideoDuration": {
                            // Unlike the other methods, a missing path gives an error reply
                            // instead of a thrown NullPointerException.
                            String videoPath = call.argument("path");
                            if (videoPath == null) {
                                result.error("VIDEO_DURATION", "Missing path", null);
                                return;
                            }

                            // The task receives the context, this plugin and result, and the reply
                            // is left to it.
                            MultiTask task = new MultiTask(videoPath, pluginContext, this, result);
                            new N6.a(task).start();
                            return;
                        }
                    }
                }

                // Reached only when method is null or matches no case, since every case returns.
                result.notImplemented();
            }
        }

    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // This must run before onDetachedFromEngine, which dereferences channel without a null
        // check.
        BinaryMessenger messenger = flutterPluginBinding.getBinaryMessenger();
        // Both channels share the messenger. onDetachedFromEngine clears only the method
        // channel's handler.
        channel = new MethodChannel(messenger, "lusun_recorder");
        channel.setMethodCallHandler(this);
        new EventChannel(messenger, "lusun_recorder_event").setStreamHandler(this);
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public final void onListen(Object args, EventChannel.EventSink events) {
        // Events go to the sink set here until onCancel clears it.
        eventSink = events;
    }

    @Override
    public final void onCancel(Object arguments) {
        eventSink = null;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 80010 is handled. projectionIntent is overwritten before the result
        // code is checked, so a canceled or failed consent also replaces an earlier intent.
        if (requestCode == 80010) {
            projectionIntent = data;
            // Removing instead of reading makes the parked reply single-use. A result with no
            // parked call still updates projectionIntent, but nothing is answered.
            MethodResult methodResult = resultMap.remove("createScreenCapture");
            if (methodResult != null) {
                MethodChannel.Result result = methodResult.result;
                // A result code of -1 starts the service and replies success, 0 gives
                // CREATE_SCREEN_CAPTURE_CANCELED, and any other code gives
                // CREATE_SCREEN_CAPTURE_ERROR.
                if (resultCode == -1) {
                    ActivityPluginBinding binding = activityBinding;
                    if (binding != null) {
                        FlutterActivity pluginContext = (FlutterActivity) binding.getActivity();
                        if (pluginContext != null) {
                            // The service is started and bound only while recorder is unset, so
                            // granting consent again after connecting only refreshes
                            // projectionIntent.
                            if (recorder == null) {
                                Intent intent = new Intent(pluginContext, LSRecorderService.class);
                                // From API 26 (O) the service is started as a foreground service;
                                // earlier versions use a plain startService.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ContextCompat.startForegroundService(pluginContext, intent);
                                } else {
                                    pluginContext.startService(intent);
                                }

                                // The bind uses the same serviceConnectionImpl that
                                // onDetachedFromActivity later unbinds.
                                pluginContext.bindService(intent, serviceConnectionImpl, 1);
                            }

                            // bindService connects asynchronously, so recorder can still be null
                            // when this reply goes out. A startRecording sent right after it then
                            // fails with START_RECORDING_ERROR.
                            result.success(null);
                        }
                    }
                } else if (resultCode == 0) {
                    result.error("CREATE_SCREEN_CAPTURE_CANCELED", "", "");
                } else {
                    result.error("CREATE_SCREEN_CAPTURE_ERROR", "", "");
                }
            }
        }

        // Returns false even for 80010, so the embedding does not treat the result as consumed.
        return false;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Registering with the new binding lets the 80010 result still reach onActivityResult
        // after a configuration change.
        activityBinding = binding;
        binding.addActivityResultListener(this);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // onMethodCall and onActivityResult reach the activity through this field, so neither sees
        // one until onReattachedToActivityForConfigChanges sets it again.
        activityBinding = null;
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        // This registration is what routes the consent screen's result to onActivityResult.
        binding.addActivityResultListener(this);
    }

    @Override
    public final void onDetachedFromActivity() {
        // Unbinding happens only once recorder is set. The binding still holds its context here
        // because onDetachedFromActivity does not clear activityBinding.
        if (recorder != null) {
            ActivityPluginBinding binding = activityBinding;
            if (binding != null) {
                Context pluginContext = (FlutterActivity) binding.getActivity();
                if (pluginContext != null) {
                    pluginContext.unbindService(serviceConnectionImpl);
                }
            }
        }

        // The listener is removed after the unbind, so later activity results from this binding no
        // longer reach the plugin.
        ActivityPluginBinding currentBinding = activityBinding;
        if (currentBinding != null) {
            currentBinding.removeActivityResultListener(this);
        }

    }
}
