/*
 * Owns the FloatingController for the service's whole life. onCreate builds it, registers its
 * receiver for the floating-UI broadcasts, starts the orientation tracker and shows the floating
 * button. onDestroy undoes these, closes the camera bubble if its frame is ready, and removes each
 * window still attached. The binder handed to clients is a plain Binder with no methods of its
 * own, so binding only ties this service's life to the client.
 */
package com.lusun.app.recorder.lusun_recorder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleService;

import app.recorder.BrushMenuState;
import app.recorder.FloatingController;
import app.recorder.FloatingPreview;
import app.recorder.OrientationTracker;
import app.recorder.PanelState;

/**
 * Hosts the floating UI: the record bubble and its quick menu, the camera bubble, drawing on the
 * screen. LSRecorderService starts and binds it. It is the lifecycle the camera bubble binds to: a
 * LifecycleService.
 */
public final class LSOverlayService extends LifecycleService {

    /** The broadcasts the floating UI follows (all sent by the app itself, or the system's screen off). */
    private static final String[] ACTIONS = {
            Intent.ACTION_SCREEN_OFF,
            "LSPauseRecording",
            "LSResumeRecording",
            "LSRecorderStartRecording",
            "LSRecorderStartCountdown",
            "LSStopRecording",
            "LSCancelRecording",
            "LSRecorderPencil",
            "LSRecorderOpenCamera",
            "LSRecorderCloseCamera",
            "LSRecorderDurationChanged",
            "LS_ACTION_FLOATING_BUTTON_SHOW",
            "LS_ACTION_FLOATING_BUTTON_CLOSE"};

    /**
     * Set in onCreate and used again in onDestroy. It is null before onCreate.
     */
    public FloatingController controller;

    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        this.controller = new FloatingController(this);
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the receiver is registered not exported, so only this app and the
            // system, for screen off, can reach it.
            registerReceiver(this.controller.callbacks, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.controller.callbacks, filter);
        }
        ((OrientationTracker) this.controller.stateLazy.getValue()).enable();
        // The floating button appears as soon as the service is created.
        this.controller.setButtonVisible(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // super is still called so the lifecycle sees the bind. Its return value is replaced by
        // this service's binder.
        super.onBind(intent);
        return this.binder;
    }

    @Override
    public void onDestroy() {
        FloatingController controller = this.controller;
        // The receiver goes first, so no broadcast reaches the controller while its windows are
        // being removed.
        unregisterReceiver(controller.callbacks);
        ((OrientationTracker) controller.stateLazy.getValue()).disable();
        // The camera bubble closes as on LSRecorderCloseCamera: unbind, remove its window.
        if (((FloatingPreview) controller.floatingWindowLazy.getValue()).frameReady) {
            controller.callbacks.onReceive(this, new Intent("LSRecorderCloseCamera"));
        }
        // The quick menu first: closing it puts the record bubble back, which goes next.
        controller.getPanelController().hide();
        controller.getButtonController().hide();
        controller.getFloatingWindow().detach();
        BrushMenuState sketch = (BrushMenuState) controller.panelLazy.getValue();
        PanelState brushPanel = (PanelState) sketch.strokeView.getValue();
        // Each window's flag is cleared before removeView, and a window whose flag is down is not
        // touched.
        if (brushPanel.expanded) {
            brushPanel.expanded = false;
            ((WindowManager) brushPanel.panelLazy.getValue()).removeView((View) brushPanel.paramsLazy.getValue());
        }
        if (sketch.attached) {
            sketch.attached = false;
            ((WindowManager) sketch.windowManager.getValue()).removeView((View) sketch.rootView.getValue());
        }
        // super runs last, so the lifecycle reaches destroyed only after the windows are gone.
        super.onDestroy();
    }
}
