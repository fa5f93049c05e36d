/*
 * Counts down once a second on the controller's handler by re-posting itself. It mutates the
 * counter it was given in place, then tears down the countdown view and hands off to the camera
 * task.
 */
package app.recording;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.recorder.CameraTask;
import app.recorder.OverlayController;
import com.lusun.app.recorder.lusun_recorder.R;

/**
 * The countdown before recording (kind 2, the only kind built): each run takes one off the
 * counter and shows it in the countdown view, then runs again a second later on the controller's
 * handler. At 0 it removes the countdown view, clears {@code attached} and runs the camera task,
 * which starts the recording. A counter of 4 shows 3, 2, 1.
 */
public final class ShowTask implements Runnable {
    public final int kind;
    public final Z6.p_2 counter;
    public final OverlayController controller;
    public final CameraTask task;
    public final boolean flag;

    public ShowTask(int kind, Z6.p_2 counter, OverlayController controller, CameraTask task, boolean flag) {
        this.kind = kind;
        this.counter = counter;
        this.controller = controller;
        this.task = task;
        this.flag = flag;
    }

    @Override
    public final void run() {
        OverlayController controller = this.controller;
        View view = (View) controller.overlayView.getValue();
        // The counter is decremented before the test, so a counter of 1 goes straight to 0, shows
        // no number and starts at once.
        this.counter.a--;
        if (this.counter.a > 0) {
            ((TextView) view.findViewById(R.id.countdown_text)).setText(String.valueOf(this.counter.a));
            controller.handler.postDelayed(this, 1000L);
            return;
        }
        // The attached flag guards removeView, and it is cleared first, so a second run at zero
        // does not remove the view twice.
        if (controller.attached) {
            controller.attached = false;
            ((WindowManager) controller.windowManager.getValue()).removeView(view);
        }
        // The task runs even when the countdown view was not attached.
        this.task.invoke();
    }
}
