/*
 * Moves the app's floating windows with the finger, working from raw screen coordinates. The down
 * event records where the window and the finger started. Each move sets the window to that start
 * plus the finger's delta. Up or cancel ends the gesture. The start and moved refs persist across
 * the events of one gesture, so every view needs its own listener and refs. Button windows finish
 * a drag through snapToSide, which animates x to an edge via WindowPositionUpdater, and they
 * re-arm the owner's fade runnable.
 */
package app.recorder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.Size;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import app.util.PreferenceHelper;

/**
 * The touch handler of the floating windows, by kind:
 * <ul>
 *   <li>0, the camera bubble: owner is the ScaleGestureDetector, target the FloatingPreview. Every
 *   event feeds the detector; a one-finger move drags the window (gravity START|BOTTOM, so y grows
 *   upward).</li>
 *   <li>1, the record bubble (owner TimerOverlay), and 2, the pen button (owner FloatingWindow);
 *   target is the window's view. A drag moves the window and slides up the drop zone; dropped on
 *   the drop zone the window closes, otherwise it snaps to the nearer side edge. A touch that does
 *   not move is a click.</li>
 * </ul>
 * The refs hold the window position and the raw finger position at the start of the gesture, and
 * whether it moved.
 */
public final class TouchListener implements View.OnTouchListener {
    /**
     * Only 0 takes the preview path. Any other value takes the button path, where 1 means a
     * TimerOverlay owner and anything else a FloatingWindow owner.
     */
    public final int kind;
    public final Object owner;
    public final Z6.p_2 startX;
    public final Z6.p_2 startY;
    public final Z6.o_2 startRawX;
    public final Z6.o_2 startRawY;
    public final Z6.n_2 moved;
    /**
     * Only the preview path reads target. The button path works on the view handed to onTouch.
     */
    public final Object target;

    public TouchListener(Object owner, Z6.p_2 startX, Z6.p_2 startY, Z6.o_2 startRawX, Z6.o_2 startRawY, Z6.n_2 moved, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.startX = startX;
        this.startY = startY;
        this.startRawX = startRawX;
        this.startRawY = startRawY;
        this.moved = moved;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.kind == 0) {
            return onPreviewTouch(view, event);
        }
        return onButtonTouch(view, event);
    }

    private boolean onPreviewTouch(View view, MotionEvent event) {
        ScaleGestureDetector detector = (ScaleGestureDetector) this.owner;
        FloatingPreview preview = (FloatingPreview) this.target;
        // The detector gets every event, the down included, so it can follow a pinch from its
        // first finger. The method returns true so the rest of the gesture keeps arriving.
        detector.onTouchEvent(event);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) preview.layoutParams$delegate.getValue();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.startX.a = params.x;
                this.startY.a = params.y;
                this.startRawX.a = event.getRawX();
                this.startRawY.a = event.getRawY();
                this.moved.a = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is skipped during a pinch or with several fingers down, so scaling does
                // not also move the window.
                if (!detector.isInProgress() && event.getPointerCount() == 1) {
                    params.x = this.startX.a + (int) (event.getRawX() - this.startRawX.a);
                    // Each move is measured from the start values, not added up. With a start y of
                    // 300, a finger 50 px lower gives y 250.
                    params.y = this.startY.a - (int) (event.getRawY() - this.startRawY.a);
                    this.moved.a = true;
                    ((WindowManager) preview.windowManager$delegate.getValue()).updateViewLayout(view, params);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean onButtonTouch(View view, MotionEvent event) {
        boolean bubble = this.kind == 1;
        // The owner's type must match the kind, because each value below is cast from whichever
        // owner the kind selects.
        TimerOverlay overlay = bubble ? (TimerOverlay) this.owner : null;
        FloatingWindow window = bubble ? null : (FloatingWindow) this.owner;
        Context context = bubble ? overlay.context : window.context;
        WindowManager windowManager = (WindowManager) (bubble ? overlay.windowManager : window.windowManagerLazy).getValue();
        WindowManager.LayoutParams params = bubble ? overlay.getLayoutParams() : window.getLayoutParams();
        SlidingPanel dropZone = (SlidingPanel) (bubble ? overlay.panel : window.layoutParamsLazy).getValue();
        Handler handler = bubble ? overlay.handler : window.handler;
        Runnable fade = bubble ? overlay.tickRunnable : window.hideRunnable;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Undo the idle fade while the finger is on the window.
                handler.removeCallbacks(fade);
                view.setTranslationX(0.0f);
                view.setAlpha(1.0f);
                this.startX.a = params.x;
                this.startY.a = params.y;
                this.startRawX.a = event.getRawX();
                this.startRawY.a = event.getRawY();
                this.moved.a = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - this.startRawX.a;
                float dy = event.getRawY() - this.startRawY.a;
                // Nothing moves until the finger leaves the touch slop on either axis. With a slop
                // of 24 px, a delta of (10, 20) is still a possible click. A delta of (30, 0)
                // starts the drag and shows the drop zone, once per gesture.
                if (!this.moved.a) {
                    int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                    if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                        return true;
                    }
                    this.moved.a = true;
                    dropZone.show();
                }
                // Recomputing from the start position each time keeps the int truncation of each
                // delta from adding up over many moves.
                params.x = this.startX.a + (int) dx;
                params.y = this.startY.a + (int) dy;
                windowManager.updateViewLayout(view, params);
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!this.moved.a) {
                    // A gesture that stayed inside the slop goes to the view's click listener.
                    view.performClick();
                    return true;
                }
                dropZone.hide();
                // The drop test uses the finger's raw position, not the window's bounds. The
                // window closes when the finger is over the drop zone.
                if (dropZone.containsPoint((int) event.getRawX(), (int) event.getRawY())) {
                    if (bubble) {
                        overlay.hide();
                    } else {
                        window.detach();
                    }
                    return true;
                }
                // Released away from the drop zone, the window slides to an edge, and the fade is
                // posted to run 2 s later.
                snapToSide(context, view, params);
                handler.postDelayed(fade, 2000L);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is handled like a release away from the drop zone. A cancel
                // before any move only re-arms the fade.
                if (this.moved.a) {
                    dropZone.hide();
                    snapToSide(context, view, params);
                }
                handler.postDelayed(fade, 2000L);
                return true;
            default:
                return true;
        }
    }

    private void snapToSide(Context context, View view, WindowManager.LayoutParams params) {
        Size screen = PreferenceHelper.getScreenSize(context);
        // Before the first layout the view's width is 0, so the width from the layout params is
        // used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : params.width;
        // The window's centre picks the side. On a 1080 px screen with a 132 px window at x 400,
        // the centre is 466, below 540, so x goes to 0. At x 500 the centre is 566, so x goes to
        // 948.
        int edgeX = params.x + width / 2 < screen.getWidth() / 2 ? 0 : screen.getWidth() - width;
        ValueAnimator animator = ValueAnimator.ofInt(params.x, edgeX);
        animator.setDuration(250L);
        // The animator runs x from its current value to the edge over 250 ms. It hands each value
        // to the updater, which gets the owner, the view and kind 0 for a TimerOverlay or 1 for a
        // FloatingWindow.
        animator.addUpdateListener(new WindowPositionUpdater(this.owner, view, this.kind == 1 ? 0 : 1));
        animator.start();
    }
}
