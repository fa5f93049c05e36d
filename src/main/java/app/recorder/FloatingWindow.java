package app.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;

import app.camera.task.CallbackTask;
import app.camera.task.TaskDispatcher;
import app.util.PreferenceHelper;

/**
 * The floating recording-button overlay window.
 */
public final class FloatingWindow {

    public final J6.i_2 sizeLazy;
    /**
     * This yields the SlidingPanel from WindowFactory kind 2.
     */
    public final J6.i_2 layoutParamsLazy;
    /**
     * This yields the button's WindowManager.LayoutParams from WindowFactory kind 4, which
     * getLayoutParams reads.
     */
    public final J6.i_2 paramsLazy;
    /** The root view of the floating button. */
    public final J6.i_2 viewLazy;
    /** Whether the view is attached to the window manager. */
    public boolean attached;
    public final OverlayComponentFactory controller;
    public final Context context;
    /** The WindowManager used to add/remove the view. */
    public final J6.i_2 windowManagerLazy;

    public final Handler handler;
    public final TaskDispatcher hideRunnable;

    /** Removes the view from the window manager if it is attached. */
    public final void detach() {
        if (!attached) {
            return;
        } else {
            this.attached = false;
            ((WindowManager) windowManagerLazy.getValue()).removeView(this.getView());
            handler.removeCallbacks(hideRunnable);
            return;
        }
    }

    public final WindowManager.LayoutParams getLayoutParams() {
        return (WindowManager.LayoutParams) paramsLazy.getValue();
    }

    public final View getView() {
        return (View) this.viewLazy.getValue();
    }

    public FloatingWindow(Context context, OverlayComponentFactory controller) {
        super();
        this.context = context;
        this.controller = controller;
        // The handler is bound to the main looper, so posted work runs on the UI thread whichever
        // thread builds this.
        this.handler = new Handler(Looper.getMainLooper());

        WindowFactory windowManagerFactory = new WindowFactory(this, 0);
        this.windowManagerLazy = new J6.i_2(windowManagerFactory);

        WindowFactory sizeFactory = new WindowFactory(this, 1);
        this.sizeLazy = new J6.i_2(sizeFactory);

        WindowFactory layoutParamsFactory = new WindowFactory(this, 2);
        this.layoutParamsLazy = new J6.i_2(layoutParamsFactory);

        WindowFactory viewFactory = new WindowFactory(this, 3);
        this.viewLazy = new J6.i_2(viewFactory);

        WindowFactory paramsFactory = new WindowFactory(this, 4);
        this.paramsLazy = new J6.i_2(paramsFactory);

        // One instance is kept so that removeCallbacks in detach matches what was posted.
        this.hideRunnable = new TaskDispatcher(12, this);
    }

    /**
     * Posts a {@link CallbackTask} with the screen size after {@code delay} ms, only when:
     * <ul>
     *   <li>the window is {@link FloatingWindow#attached attached}</li>
     *   <li>the button lies outside the screen bounds</li>
     * </ul>
     *
     * @param delay Milliseconds to wait before running the task.
     */
    public final void snapToEdge(long delay) {
        Size windowSize = PreferenceHelper.getScreenSize(this.context);
        // Only the top-left corner is tested. On a 1080 px wide screen, x = 1100 or x = -10 posts
        // the task. x = 1070 does not, even though a 120 px button then overhangs the edge.
        // Nothing is posted while detached.
        if (this.attached
                && (this.getLayoutParams().x < 0
                        || this.getLayoutParams().x > windowSize.getWidth()
                        || this.getLayoutParams().y < 0
                        || this.getLayoutParams().y > windowSize.getHeight())) {
            CallbackTask snapTask = new CallbackTask(this, 10, windowSize);
            this.getView().postDelayed(snapTask, delay);
        }
    }

}
