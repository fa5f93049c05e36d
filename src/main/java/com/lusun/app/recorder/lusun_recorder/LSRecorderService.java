/*
 * Owns one screen recording's state and the pieces around it: a lazily built binder, notification
 * controller and overlay-service starter, a receiver for notification buttons and screen off, and
 * a one-second ticker. onCreate prepares the notification channel and registers the receiver.
 * onStartCommand raises the foreground notification and starts the overlay service. onDestroy
 * stops the ticker, unregisters the receiver and releases the overlay service. The recording state
 * sits in plain public fields that other classes read and write directly.
 */
package com.lusun.app.recorder.lusun_recorder;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.recorder.ActionReceiver;
import app.recorder.AtomHeader;
import app.recorder.NoopServiceConnection;
import app.recorder.OverlayController;
import app.recorder.RecorderCallback;
import app.recorder.RecordingController;
import app.recorder.ScreenRecorder;
import app.recorder.ServiceComponentFactory;
import app.recorder.TouchPoints;
import app.recording.MultiTaskRunnable;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The recording service. RecorderPlugin starts it in the foreground after the screen-capture consent
 * and binds it; its binder (RecorderServiceStub) starts recordings, and ActionReceiver kind 1 handles
 * the notification buttons, screen off and stop. While it lives it keeps LSOverlayService started and
 * bound. The recording state lives in the public fields below, one field each, read by
 * RecorderServiceStub, CameraTask kind 0, ActionReceiver kind 1 and MultiTaskRunnable kind 4.
 */
public class LSRecorderService extends Service {
    /**
     * ActionReceiver kind 1 reads this and does nothing with it. It is the request code of the
     * notification's PendingIntents, which NotificationFactory writes as 0.
     */
    public static final int REQUEST_ID = 0;

    /** Main-thread handler that runs the service ticker. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** One-second ticker that stops the recording at the duration limit (MultiTaskRunnable kind 4). */
    public final MultiTaskRunnable tickRunnable = new MultiTaskRunnable(4, this);

    /** The connection that keeps LSOverlayService bound; its events carry nothing the service needs. */
    public final ServiceConnection overlayConnection = new NoopServiceConnection();

    /** The countdown overlay shown before a recording starts. */
    public final Lazy<OverlayController> overlayLazy = LazyKt.lazy(() -> new OverlayController(this));

    // Binder (kind 0), notification controller (kind 1) and overlay-service actions (kind 2).
    private final Lazy<Object> binder = LazyKt.lazy(new ServiceComponentFactory(this, 0));
    private final Lazy<Object> controller = LazyKt.lazy(new ServiceComponentFactory(this, 1));
    private final Lazy<Object> overlayService = LazyKt.lazy(new ServiceComponentFactory(this, 2));

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while the service
     * exists.
     */
    private final ActionReceiver actionReceiver = new ActionReceiver(1, this);

    /** The Flutter side's status callback (recordingCountdown, recordingStarted, ...). */
    public RecorderCallback statusCallback;
    /** The uuid of the current recording, sent with every server log; "" once it ends. */
    public String taskId = "";
    /** The current recording session, null when none is prepared. */
    public ScreenRecorder recorder;
    /** True from the end of the countdown until stop or cancel; the ticker runs while it is set. */
    public boolean recording;
    /** Uptime at which recording started. */
    public long startTime;
    /** Uptime spent paused so far. */
    public long pausedTotalMs;
    /** Uptime at which the open pause began, 0 when not paused. */
    public long pauseStartMs;
    /** The duration limit in seconds (AtomHeader(int)). */
    public AtomHeader durationLimit;

    /**
     * The first call builds the controller through ServiceComponentFactory kind 1. Later calls
     * return that same instance, because Kotlin's lazy caches it.
     */
    public final RecordingController getController() {
        return (RecordingController) controller.getValue();
    }

    // RecorderServiceStub.kt reaches the controller as cameraWindow() (update = startForegroundNotification)
    // and the fields above under other property names, through these accessors.
    public final RecordingController cameraWindow() {
        return getController();
    }

    public final RecorderCallback getCallback() {
        return statusCallback;
    }

    public final void setCallback(RecorderCallback callback) {
        statusCallback = callback;
    }

    public final String getUuid() {
        return taskId;
    }

    public final void setUuid(String uuid) {
        taskId = uuid;
    }

    public final ScreenRecorder getSession() {
        return recorder;
    }

    /**
     * Only the reference is replaced. Any previous session is neither stopped nor released here.
     */
    public final void setSession(ScreenRecorder session) {
        recorder = session;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist from API 26. Older versions need none.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // The notification builder sets priority high, so the channel is high too.
            manager.createNotificationChannel(new NotificationChannel("LSNotification", "LSNotification", NotificationManager.IMPORTANCE_HIGH));
        }
        // These are the overlay service's actions that change the recording, plus the pencil
        // action. Countdown, camera, duration and floating-button actions are not included.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("LSPauseRecording");
        filter.addAction("LSResumeRecording");
        filter.addAction("LSStopRecording");
        filter.addAction("LSCancelRecording");
        filter.addAction("LSRecorderPencil");
        // Every sender is this app (its notification and plugin) or the system (screen off).
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(actionReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService, so the notification must go up at once.
        getController().startForegroundNotification(this, checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        // Keeps the overlay service (floating button, camera bubble) running while this one runs.
        ((TouchPoints) overlayService.getValue()).update(this, true);
        // The screen-capture consent does not survive the process, so a restart has nothing to do.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same lazily built binder.
        return (IBinder) binder.getValue();
    }

    @Override
    public void onDestroy() {
        // The ticker is removed before anything else, so it cannot fire while the service is being
        // torn down.
        handler.removeCallbacks(tickRunnable);
        unregisterReceiver(actionReceiver);
        ((TouchPoints) overlayService.getValue()).update(this, false);
        super.onDestroy();
    }
}
