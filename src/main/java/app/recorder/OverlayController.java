/*
 * Shows the countdown overlay window and starts a ShowTask on the main thread. The window manager,
 * size, view and layout params come from OverlayFactory kinds 0 to 3 through J6.i_2 fields. show()
 * adds the view only once, guarded by attached, and passes the controller and the callback to the
 * ShowTask.
 */
package app.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import app.recording.ShowTask;

public final class OverlayController {

    public boolean attached;

    public final Context context;

    public final Handler handler;

    public final J6.i_2 windowManager;

    public final J6.i_2 screenSize;

    public final J6.i_2 overlayView;

    public final J6.i_2 layoutParams;

    public OverlayController(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.windowManager = new J6.i_2(new OverlayFactory(this, 0));
        this.screenSize = new J6.i_2(new OverlayFactory(this, 1));
        this.overlayView = new J6.i_2(new OverlayFactory(this, 2));
        this.layoutParams = new J6.i_2(new OverlayFactory(this, 3));
    }

    public final void show(CameraTask callback) {
        if (!this.attached) {
            this.attached = true;
            ((WindowManager) this.windowManager.getValue()).addView((View) this.overlayView.getValue(), (WindowManager.LayoutParams) this.layoutParams.getValue());
        }
        // Every show() call posts a fresh ShowTask with a new counter set to 4, even when the view
        // was already attached.
        Z6.p_2 intRef = new Z6.p_2();
        intRef.a = 4;
        this.handler.post(new ShowTask(2, intRef, this, callback, false));
    }

}
