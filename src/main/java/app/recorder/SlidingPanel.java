/*
 * Slides a 136 dp square overlay panel up from the bottom of the screen and back down. show() adds
 * the view when it has no parent and animates translationY from the screen height to two thirds of
 * it. hide() animates the panel back down and then posts a TaskDispatcher after 300 ms. The
 * visible flag turns a repeated show() or hide() into a no-op.
 */
package app.recorder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;

import app.camera.task.TaskDispatcher;
import app.util.PreferenceHelper;

public final class SlidingPanel {

    public boolean visible;

    public final Context context;

    public final J6.i_2 windowManager;

    public final J6.i_2 size;

    public final J6.i_2 view;

    public final J6.i_2 layoutParams;

    public SlidingPanel(Context context) {
        this.context = context;
        this.windowManager = new J6.i_2(new DockFactory(this, 0));
        this.size = new J6.i_2(new DockFactory(this, 1));
        this.view = new J6.i_2(new DockFactory(this, 2));
        this.layoutParams = new J6.i_2(new DockFactory(this, 3));
    }

    public final void hide() {
        if (!this.visible) {
            return;
        }
        this.visible = false;
        Size size = PreferenceHelper.getScreenSize(this.context);
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(getView(), "translationY", new float[]{size.getHeight()});
        objectAnimatorOfFloat.setDuration(250L);
        objectAnimatorOfFloat.start();
        // The 300 ms delay outlasts the 250 ms slide, so the panel is already off screen when the
        // posted task runs.
        getView().postDelayed(new TaskDispatcher(10, this), 300L);
    }

    // True when the point lies inside the panel shown at two thirds of the screen height.
    public final boolean containsPoint(int x, int y) {
        Size size = PreferenceHelper.getScreenSize(this.context);
        // The panel is taken as centered horizontally. For example, on a 1080 x 2340 screen with a
        // 374 px panel, x must lie in 353..727 and y in 1560..1934.
        int width = (size.getWidth() - ((Size) this.size.getValue()).getWidth()) / 2;
        float height = size.getHeight() * 0.6666667f;
        return width <= x && x <= ((Size) this.size.getValue()).getWidth() + width && height <= ((float) y) && ((float) y) <= height + ((float) ((Size) this.size.getValue()).getHeight());
    }

    public final View getView() {
        return (View) this.view.getValue();
    }

    public final void show() {
        if (this.visible) {
            return;
        }
        this.visible = true;
        // After a hide, the view stays added for 300 ms (TaskDispatcher kind 10); shown again
        // within them, it is reused.
        if (getView().getParent() == null)
            ((WindowManager) this.windowManager.getValue()).addView(getView(), (WindowManager.LayoutParams) this.layoutParams.getValue());
        Size screenSize = PreferenceHelper.getScreenSize(this.context);
        // Starting at the full screen height puts the panel just below the visible area before it
        // slides up.
        getView().setTranslationY(screenSize.getHeight());
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(getView(), "translationY", new float[]{screenSize.getHeight() * 0.6666667f});
        objectAnimatorOfFloat.setDuration(250L);
        objectAnimatorOfFloat.start();
    }
}
