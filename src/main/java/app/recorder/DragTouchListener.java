/*
 * Lets the user drag the sketch panel around the screen and keeps it inside the screen when the
 * finger lifts. A down event stores the view's translation and the raw pointer position in the
 * shared holders, each move shifts the view by the pointer delta, and release clamps the final
 * position.
 */
package app.recorder;

import app.util.PreferenceHelper;

import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public final class DragTouchListener implements View.OnTouchListener {
    /**
     * OverlayViewProvider creates these four holders and passes them in; down writes them, and
     * move and up read them.
     */
    public final Z6.o_2 startX;
    public final Z6.o_2 startY;
    public final Z6.o_2 startRawX;
    public final Z6.o_2 startRawY;
    public final BrushMenuState owner;
    public final LinearLayout panel;

    public DragTouchListener(Z6.o_2 startX, Z6.o_2 startY, Z6.o_2 startRawX, Z6.o_2 startRawY, BrushMenuState owner, LinearLayout panel) {
        this.startX = startX;
        this.startY = startY;
        this.startRawX = startRawX;
        this.startRawY = startRawY;
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Actions 0, 1 and 2 are MotionEvent's down, up and move.
        if (action == 0) {
            this.startX.a = view.getTranslationX();
            this.startY.a = view.getTranslationY();
            this.startRawX.a = event.getRawX();
            this.startRawY.a = event.getRawY();
        } else if (action == 1) {
            // on release the panel is kept inside the screen
            float dx = event.getRawX() - this.startRawX.a;
            float dy = event.getRawY() - this.startRawY.a;
            Size screen = PreferenceHelper.getScreenSize(this.owner.context);
            // x is clamped to 0..screen width minus panel width; example: with a 1080 px screen
            // and a 400 px panel, x stops at 680. Because min is applied last, a panel wider than
            // the screen gets a negative limit.
            view.setTranslationX(Math.min(Math.max(0.0f, this.startX.a + dx), (float) (screen.getWidth() - this.panel.getWidth())));
            view.setTranslationY(Math.min(Math.max(0.0f, this.startY.a + dy), screen.getHeight() - this.panel.getHeight() - 300.0f));
        } else if (action != 2) {
            view.performClick();
        } else {
            float dx = event.getRawX() - this.startRawX.a;
            float dy = event.getRawY() - this.startRawY.a;
            view.setTranslationX(this.startX.a + dx);
            view.setTranslationY(this.startY.a + dy);
        }
        // Every event is consumed, so the panel's children do not get these touches.
        return true;
    }
}
