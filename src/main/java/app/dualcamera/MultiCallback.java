/*
 * One class carries several unrelated callbacks, and the kind given at construction selects which
 * one runs, with target cast to the type that kind expects. It answers Flutter method calls for
 * dual-camera recording or native video playback and runs event-store database work inside
 * transactions. It attaches completers during camera shutdown, registry deinit and data fetching,
 * forwards upload progress, mapping and screen-flash completion, and relays image-available
 * events. Callers must pair each kind with a target of the matching type: casts are unchecked, and
 * onProgress, map and dispatchPending ignore kind altogether.
 */
package app.dualcamera;

import app.recorder.ClickDispatcher;

import imageanalysis.CaptureException;
import imageanalysis.CountingImageReader;
import imageanalysis.FlashCallback;
import imageanalysis.FutureAdapter;
import imageanalysis.ImageProxy;
import imageanalysis.LogEvent;
import imageanalysis.RotationMonitor;

import player.PlayerState;

import camera.CameraHandle;
import camera.CameraInput;
import camera.CameraRegistry;
import camera.DelayedCall;
import camera.ImageListener;


import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;



import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import synchronization.CriticalSection;
import concurrent.Analyzer;
import concurrent.AnalyzerCompleter;
import futures.DoneFuture;
import function.Mapper;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.MethodCall;
import checks.Checks;
import helpers.AppLogger;
import types.KeyValuePair;
import types.ResultFailure;
import collections.MapUtils;
import future.FutureResult;
import flash.FlashWrapper;
import log.DebugLog;
import app.camera.Executors;
import app.camera.task.CallbackTask;
import loading.DataFetcher;
import persistence.CleanupCallback;
import persistence.EventStore;
import metrics.ClientMetrics;
import metrics.MetricsBuilder;
import tasks.QueryCallback;
import upload.MetricsUploader;
import upload.WorkInitializer;
import transport.ContextBuilder;
import runtime.TransportInfo;
import encoding.PriorityCodec;
import capture.CaptureNode;
import pipeline.CaptureError;
import pipeline.CaptureRequestInfo;
import uploader.UploadProgressListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class MultiCallback implements MethodCallHandler, CriticalSection, Analyzer, ImageListener, OSSProgressCallback, Mapper, FlashCallback {
    /**
     * Selects the branch in each switching method: 0 or any other value in onMethodCall; 2, 3, 4
     * or default in execute; 6, 11 or 12 in attachCompleter; 7 or default in onImageAvailable.
     */
    public final int kind;
    /**
     * Cast to a different type per kind, never checked before the cast.
     */
    public final Object target;

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMethodCall(MethodCall pluginCall, Result callback) {
        switch (kind) {
            case 0:
                Checks.checkParameter(pluginCall, "call");
                String method = (String) pluginCall.method;
                // Everything, including the argument casts, runs inside this try. A bad argument
                // type or a failed renderer call is therefore reported through callback.error
                // instead of escaping to the channel.
                try {
                    DualCameraPreview dualCameraPreview = (DualCameraPreview) target;
                    if (Checks.equal(method, "startRecording")) {
                        DualRenderer dualRenderer = dualCameraPreview.renderer;
                        Object pathArg = pluginCall.argument("path");
                        // path is required; this exception is caught below and returned as
                        // DUAL_CAMERA_RECORDING_ERROR.
                        if (pathArg == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        String path = (String) pathArg;
                        Boolean microphoneArg = (Boolean) pluginCall.argument("microphone");
                        // A missing microphone argument defaults to false.
                        boolean microphone = microphoneArg != null ? microphoneArg.booleanValue() : false;
                        Integer widthArg = (Integer) pluginCall.argument("width");
                        View view = dualCameraPreview.view;
                        // Width and height fall back independently to the view's current size. For
                        // example, a call with only height 720 on a 1080-wide view passes width
                        // 1080 and height 720.
                        int width = widthArg != null ? widthArg.intValue() : view.getWidth();
                        Integer heightArg = (Integer) pluginCall.argument("height");
                        dualRenderer.startRecording(width, heightArg != null ? heightArg.intValue() : view.getHeight(), path, microphone);
                        callback.success(null);
                    } else if (Checks.equal(method, "stopRecording")) {
                        dualCameraPreview.renderer.stopRecording();
                        callback.success(null);
                    } else {
                        // Any other method name is answered with notImplemented.
                        callback.notImplemented();
                    }
                } catch (Throwable error) {
                    Log.e("DualCameraPreview", "recording method failed: " + method, error);
                    String localizedMessage = error.getLocalizedMessage();
                    // Sends the localized message, or the exception's simple class name when that
                    // message is null.
                    callback.error("DUAL_CAMERA_RECORDING_ERROR", localizedMessage == null ? error.getClass().getSimpleName() : localizedMessage, null);
                }
                return;
            default:
                // Every kind other than 0 treats target as a PlatformVideoView.
                PlatformVideoView platformVideoView = (PlatformVideoView) target;
                // A disposed view rejects every call, unknown names included, with a disposed
                // error.
                if (platformVideoView.disposed) {
                    callback.error("disposed", "Native video platform view is disposed", null);
                    return;
                }
                String videoMethod = (String) pluginCall.method;
                // A null method name skips the switch and ends in notImplemented.
                if (videoMethod != null) {
                    PlayerState playerState = platformVideoView.positionState;
                    VideoView videoView = platformVideoView.videoView;
                    int viewId = platformVideoView.viewId;
                    // The reported duration stays 0 unless the player is prepared and not
                    // disposed.
                    int durationMs = 0;
                    // Branches on the name's hash and then confirms with equals, since different
                    // names can share a hash. A failed equals breaks out to notImplemented.
                    switch (videoMethod.hashCode()) {
                        case -2047978624:
                            if (videoMethod.equals("getPlaybackState")) {
                                // The position comes from PlayerState, given the VideoView's
                                // current position.
                                Integer positionMs = Integer.valueOf(playerState.currentPositionMs(platformVideoView.getCurrentPosition()));
                                Boolean isReady = platformVideoView.prepared;
                                Object playingResult;
                                // isPlaying is only queried when the player is prepared. A
                                // throwable becomes a failure value, which is reported as false.
                                if (platformVideoView.prepared && !platformVideoView.disposed) {
                                    try {
                                        playingResult = videoView.isPlaying();
                                    } catch (Throwable error) {
                                        playingResult = AppLogger.createFailure(error);
                                    }
                                    if (playingResult instanceof ResultFailure) {
                                        playingResult = Boolean.FALSE;
                                    }
                                } else {
                                    playingResult = Boolean.FALSE;
                                }
                                Boolean isPlaying = (Boolean) playingResult;
                                if (platformVideoView.prepared && !platformVideoView.disposed) {
                                    Object durationResult;
                                    try {
                                        durationResult = videoView.getDuration();
                                    } catch (Throwable error) {
                                        durationResult = AppLogger.createFailure(error);
                                    }
                                    // A failed getDuration is reported as 0, the same as an
                                    // unprepared player.
                                    if (durationResult instanceof ResultFailure) {
                                        durationResult = 0;
                                    }
                                    durationMs = ((Number) durationResult).intValue();
                                }
                                // Replies with one map holding readiness, playing state, position,
                                // duration, error flag, error text and the view id.
                                callback.success(MapUtils.mapOf(new KeyValuePair[] {new KeyValuePair("isReady", isReady), new KeyValuePair("isPlaying", isPlaying), new KeyValuePair("positionMs", positionMs), new KeyValuePair("durationMs", Integer.valueOf(durationMs)), new KeyValuePair("hasError", Boolean.valueOf(platformVideoView.hasError)), new KeyValuePair("errorText", platformVideoView.errorMessage), new KeyValuePair("viewId", Integer.valueOf(viewId))}));
                                return;
                            }
                            break;
                        case -906224877:
                            if (videoMethod.equals("seekTo")) {
                                Number number = (Number) pluginCall.argument("positionMs");
                                // A missing positionMs means 0, and a negative one is clamped to
                                // 0. For example, -250 becomes 0 while 4000 stays 4000, so
                                // position then equals intValue.
                                int intValue = number != null ? number.intValue() : 0;
                                if (intValue < 0) {
                                    intValue = 0;
                                }
                                int position = 0;
                                if (intValue >= 0) {
                                    position = intValue;
                                }
                                // The requested position is stored in PlayerState whether or not
                                // the player is prepared; the VideoView itself is only sought when
                                // prepared.
                                playerState.pendingPositionMs = position;
                                playerState.lastPositionMs = position;
                                if (platformVideoView.prepared) {
                                    try {
                                        videoView.seekTo(intValue);
                                    } catch (Throwable error) {
                                        // A seek failure becomes a failure value and is dropped;
                                        // the caller still gets success.
                                        AppLogger.createFailure(error);
                                    }
                                }
                                callback.success(null);
                                return;
                            }
                            break;
                        case 3443508:
                            if (videoMethod.equals("play")) {
                                // The playing flag is recorded even before the player is prepared,
                                // but start is only called once it is.
                                platformVideoView.playing = true;
                                if (platformVideoView.prepared) {
                                    try {
                                        videoView.start();
                                    } catch (Throwable error) {
                                        // As with seekTo, a start failure is swallowed and success
                                        // is still returned.
                                        AppLogger.createFailure(error);
                                    }
                                }
                                callback.success(null);
                                return;
                            }
                            break;
                        case 106440182:
                            if (videoMethod.equals("pause")) {
                                platformVideoView.playing = false;
                                if (platformVideoView.prepared) {
                                    // The position is read before pausing and is used only for the
                                    // log line.
                                    int pausedAt = playerState.currentPositionMs(platformVideoView.getCurrentPosition());
                                    try {
                                        // pause is only called when the view reports that it is
                                        // playing.
                                        if (videoView.isPlaying()) {
                                            videoView.pause();
                                        }
                                    } catch (Throwable error) {
                                        AppLogger.createFailure(error);
                                    }
                                    Log.d("NativeVideoPreview", "Paused platform view viewId=" + viewId + " positionMs=" + pausedAt);
                                }
                                callback.success(null);
                                return;
                            }
                            break;
                        case 415430058:
                            if (videoMethod.equals("setPlaybackSpeed")) {
                                Number speedArg = (Number) pluginCall.argument("speed");
                                // A missing speed means 1.0. The value is then clamped to 0.5
                                // through 2.0, so 3.0 becomes 2.0 and 0.25 becomes 0.5.
                                float floatValue = speedArg != null ? speedArg.floatValue() : 1.0f;
                                float speed;
                                if (floatValue < 0.5f) {
                                    speed = 0.5f;
                                } else {
                                    speed = floatValue > 2.0f ? 2.0f : floatValue;
                                }
                                platformVideoView.playbackSpeed = speed;
                                platformVideoView.applyPlaybackSpeed();
                                callback.success(null);
                                return;
                            }
                            break;
                    }
                }
                // Reached for a null method, an unknown name, or a hash match whose equals check
                // failed.
                callback.notImplemented();
                return;
        }
    }

    @Override
    public Object execute() {
        Object source = target;
        // Each kind casts target to the store or uploader it works on and returns that work's
        // result, or null.
        switch (kind) {
            case 2: {
                EventStore store = (EventStore) source;
                // Starts an empty ClientMetrics builder that QueryCallback fills from the
                // dropped-event rows.
                MetricsBuilder builder = new MetricsBuilder(0, false);
                builder.window = null;
                builder.sourceMetrics = new ArrayList();
                builder.globalMetrics = null;
                builder.appNamespace = "";
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = store.getDatabase();
                // setTransactionSuccessful is only reached when the query and the callback finish.
                // Any exception skips it, so endTransaction in finally rolls the transaction back.
                database.beginTransaction();
                try {
                    String[] selectionArgs = new String[0];
                    // Reads the log source, reason and dropped count of every row in
                    // log_event_dropped.
                    Cursor cursor = database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", selectionArgs);
                    // withCursor hands the cursor to QueryCallback kind 3 together with the map
                    // and the builder, and returns the ClientMetrics result.
                    ClientMetrics metrics = (ClientMetrics) EventStore.withCursor(cursor, new QueryCallback(store, hashMap, builder, 3));
                    database.setTransactionSuccessful();
                    return metrics;
                } finally {
                    database.endTransaction();
                }
            }
            case 3: {
                EventStore store = (EventStore) source;
                // The cutoff is the current time minus the configured maximum age. For example, a
                // clock at 1,000,000 ms with maxAgeMs 600,000 gives 400,000. CleanupCallback
                // receives it inside the store's transaction, and its Integer result is returned.
                long cutoff = store.clock.getTime() - store.config.maxAgeMs;
                Integer count = (Integer) store.inTransaction(new CleanupCallback(store, cutoff));
                return count;
            }
            case 4: {
                EventStore store = (EventStore) ((MetricsUploader) source).store;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    // Both statements run in one transaction, so the dropped counts are cleared
                    // and the upload time is stamped together or not at all.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current clock time is written as a number directly into the statement
                    // text.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                WorkInitializer initializer = (WorkInitializer) source;
                SQLiteDatabase database = ((EventStore) initializer.store).getDatabase();
                database.beginTransaction();
                ArrayList contexts;
                try {
                    String[] selectionArgs = new String[0];
                    // The join with events keeps only contexts that some event still references,
                    // and distinct lists each such context once.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", selectionArgs);
                    try {
                        contexts = new ArrayList();
                        while (cursor.moveToNext()) {
                            ContextBuilder contextBuilder = TransportInfo.builder();
                            contextBuilder.setBackendName(cursor.getString(1));
                            // Columns 1 to 3 become the backend name, a priority decoded from its
                            // stored integer, and the extras.
                            contextBuilder.priority = PriorityCodec.fromValue(cursor.getInt(2));
                            String string = cursor.getString(3);
                            // Extras are stored as Base64 text; a null column stays null rather
                            // than becoming an empty array.
                            contextBuilder.extras = string == null ? null : Base64.decode(string, 0);
                            contexts.add(contextBuilder.build());
                        }
                    } finally {
                        // The cursor is closed in its own finally, before the transaction ends,
                        // even if building a context throws.
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Scheduling runs only after the transaction has ended, so scheduler work happens
                // outside it. Every context gets the same arguments.
                for (TransportInfo info : (ArrayList<TransportInfo>) contexts) {
                    initializer.scheduler.schedule(info, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public Object attachCompleter(AnalyzerCompleter completer) {
        // Returns a label for the completer's operation, or null for any kind other than 6, 11 and
        // 12.
        switch (this.kind) {
            case 6: {
                LogEvent camera = (LogEvent) target;
                // Shutdown order is the coordinator first, then the rotation monitor, then the
                // camera registry.
                camera.coordinator.shutdown();
                // Skipped when the rotation monitor was never initialized.
                if (camera.rotationMonitor.isInitialized()) {
                    RotationMonitor monitor = (RotationMonitor) camera.rotationMonitor.getValue();
                    synchronized (monitor.lock) {
                        monitor.listener.disable();
                        monitor.callbacks.clear();
                        // The listener is disabled, the callbacks are cleared and lastRotation is
                        // reset to -1 together under the monitor's lock.
                        monitor.lastRotation = -1;
                    }
                }
                CameraRegistry registry = camera.registry;
                FutureResult future;
                synchronized (registry.lock) {
                    // With no cameras left, an earlier deinit future is reused if one exists;
                    // otherwise an already-done null result is used.
                    if (registry.cameras.isEmpty()) {
                        future = registry.deinitFuture;
                        if (future == null) {
                            future = DoneFuture.NULL_RESULT;
                        }
                    } else {
                        future = registry.deinitFuture;
                        // The deinit future is created once and stored, so a repeated shutdown
                        // shares it. Its MultiCallback kind 11 saves the completer on the
                        // registry.
                        if (future == null) {
                            future = FutureAdapter.getFuture(new MultiCallback(11, registry));
                            registry.deinitFuture = future;
                        }
                        // Every camera is copied into releasing before its release starts. Each
                        // release completion runs DelayedCall kind 1 on the direct executor.
                        registry.releasing.addAll(registry.cameras.values());
                        for (CameraHandle handle : (Collection<CameraHandle>) registry.cameras.values()) {
                            handle.release().addListener(new DelayedCall(registry, 1, handle), Executors.direct());
                        }
                        // The map is cleared under the same lock, so a later call takes the empty
                        // branch.
                        registry.cameras.clear();
                    }
                }
                // Once the registry future completes, CallbackTask kind 13 runs on the camera's
                // executor with this completer.
                future.addListener(new CallbackTask(camera, 13, completer), camera.executor);
                return "CameraX shutdownInternal";
            }
            case 11: {
                CameraRegistry registry = (CameraRegistry) target;
                synchronized (registry.lock) {
                    // Only stores the completer under the registry lock; it is not completed here.
                    registry.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            }
            case 12: {
                DataFetcher fetcher = (DataFetcher) target;
                // The fetch runs on the background executor through DelayedCall kind 5, which
                // receives the completer. The label includes the uptime at attach time.
                Executors.background().execute(new DelayedCall(fetcher, 5, completer));
                return fetcher + " [fetch@" + SystemClock.uptimeMillis() + "]";
            }
        }
        return null;
    }

    /**
     * Ignores kind and the request, and passes the current and total sizes, boxed, to the
     * listener.
     */
    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
        ((UploadProgressListener) target).invoke(Long.valueOf(currentSize), Long.valueOf(totalSize));
    }



    /**
     * Ignores kind. The dispatcher's result is cast to Void, so anything but null fails the cast.
     */
    @Override
    public Object map(Object input) {
        return (Void) ((ClickDispatcher) target).invoke(input);
    }


    @Override
    public void dispatchPending() {
        FlashWrapper flashWrapper = (FlashWrapper) target;
        synchronized (flashWrapper.lock) {
            // Ignores kind. A missing pending listener is only logged; complete is still called
            // under the same lock.
            if (flashWrapper.pendingListener == null) {
                DebugLog.warn("ScreenFlashWrapper", "apply: pendingListener is null!");
            }
            flashWrapper.complete();
        }
    }



    @Override
    public void onImageAvailable(CameraInput input) {
        // Kind 7 counts the event and forwards it to a CountingImageReader; any other kind treats
        // target as a CaptureNode.
        switch (this.kind) {
            case 7:
                CountingImageReader reader = (CountingImageReader) target;
                synchronized (reader.lock) {
                    // The count goes up under the reader's lock, but the delegate call runs after
                    // the lock is released.
                    reader.pendingCount++;
                }
                reader.onImageAvailable(input);
                return;
            default:
                CaptureNode captureNode = (CaptureNode) target;
                try {
                    // acquireLatestImage can yield null or throw IllegalStateException; both end
                    // in the same error for the current request.
                    ImageProxy image = input.acquireLatestImage();
                    StringBuilder sb = new StringBuilder("OnImageAvailableListener: mCurrentRequest ID = ");
                    // The debug line carries the current request id, or null when there is none,
                    // and whether the image is null.
                    CaptureRequestInfo request = (CaptureRequestInfo) captureNode.currentRequest;
                    sb.append(request == null ? null : Integer.valueOf(request.requestId));
                    sb.append(", image.isNull = ");
                    sb.append(image == null);
                    DebugLog.debug("CaptureNode", sb.toString());
                    if (image != null) {
                        captureNode.onImage(image);
                    } else {
                        // A null image is reported as a CaptureError with code 2 only when a
                        // request is current; with none it is ignored.
                        CaptureRequestInfo current = (CaptureRequestInfo) captureNode.currentRequest;
                        if (current != null) {
                            int requestId = current.requestId;
                            CaptureException exception = new CaptureException(2, "Failed to acquire latest image", null);
                            captureNode.sendError(new CaptureError(requestId, exception));
                        }
                    }
                    return;
                } catch (IllegalStateException e) {
                    CaptureRequestInfo current = (CaptureRequestInfo) captureNode.currentRequest;
                    if (current != null) {
                        // The same error as for a null image, but with the exception attached as
                        // its cause.
                        CaptureException exception = new CaptureException(2, "Failed to acquire latest image", e);
                        captureNode.sendError(new CaptureError(current.requestId, exception));
                        return;
                    }
                    return;
                }
        }
    }
}
