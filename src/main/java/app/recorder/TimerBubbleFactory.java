/*
 * Answers one lazy value of a TimerOverlay's floating record bubble per call, according to the
 * kind fixed at construction. Every branch reads the owner's context at call time. The view branch
 * wires a fresh TouchListener and ActionClickListener to the owner. The layout-params branch calls
 * the owner's getBubbleSize three times, so building the params also pulls in the size value.
 */
package app.recorder;

import android.os.Build;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.util.PreferenceHelper;
import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.jvm.functions.Function0;

// Lazily builds the timer bubble's window manager, size, drop panel, view and layout params.
public final class TimerBubbleFactory implements Function0 {
    /**
     * Picks the branch of invoke and never changes, so one instance always yields the same sort of
     * object.
     */
    public final int kind;

    public final TimerOverlay owner;

    public TimerBubbleFactory(TimerOverlay timerOverlay, int i) {
        this.kind = i;
        this.owner = timerOverlay;
    }

    @Override
    public final Object invoke() {
        // kind 0 gives the window manager, 1 a square 44 dp bubble size, 2 a new SlidingPanel, 3
        // the bubble view, and any other value the layout params.
        switch (this.kind) {
            case 0:
                return (WindowManager) this.owner.context.getSystemService(WindowManager.class);
            case 1:
                // The dp value is rounded to whole pixels. At density 3, 44 dp is 132 px, the
                // bubble width used in the example below.
                int intValue = PreferenceHelper.dpToPx(this.owner.context, 44);
                return new Size(intValue, intValue);
            case 2:
                return new SlidingPanel(this.owner.context);
            case 3:
                TimerOverlay timerOverlay = this.owner;
                // The layout is inflated with a null parent, so its root layout attributes are
                // dropped. The window size comes from the layout params instead.
                View viewInflate = LayoutInflater.from(timerOverlay.context).inflate(R.layout.floating_timer_bubble, null);
                Z6.h_2.b(viewInflate);
                // These holders are created once per inflated view and kept by its touch listener.
                Z6.n_2 booleanRef = new Z6.n_2();
                Z6.o_2 floatRef = new Z6.o_2();
                Z6.o_2 floatRef2 = new Z6.o_2();
                Z6.p_2 intRef = new Z6.p_2();
                Z6.p_2 intRef2 = new Z6.p_2();
                // Kind 1 makes TouchListener cast the owner to TimerOverlay and take the button
                // path: drag, drop-to-close, and snap to the nearer edge.
                viewInflate.setOnTouchListener(new TouchListener(timerOverlay, intRef, intRef2, floatRef, floatRef2, booleanRef, viewInflate, 1));
                // A click reports the bubble's window position to the owner and then hides the
                // bubble.
                viewInflate.setOnClickListener(new ActionClickListener(0, timerOverlay));
                return viewInflate;
            default:
                TimerOverlay timerOverlay3 = this.owner;
                // This is the real display size with system bars included, so the right edge used
                // for x is the physical edge.
                Size screenSize = PreferenceHelper.getScreenSize(timerOverlay3.context);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // 8388659 is Gravity.TOP | Gravity.START, so x and y are offsets from the
                // top-left.
                layoutParams.gravity = 8388659;
                // Width and height both come from the square size built by kind 1.
                layoutParams.width = timerOverlay3.getBubbleSize().getWidth();
                layoutParams.height = timerOverlay3.getBubbleSize().getHeight();
                // The bubble starts against the right edge at mid-height. For example, on a
                // 1080x2340 screen with a 132 px bubble, x is 948 and y is 1170.
                layoutParams.x = screenSize.getWidth() - timerOverlay3.getBubbleSize().getWidth();
                layoutParams.y = screenSize.getHeight() / 2;
                layoutParams.format = -3;
                // 168 is FLAG_NOT_FOCUSABLE (8), FLAG_NOT_TOUCH_MODAL (32) and FLAG_KEEP_SCREEN_ON
                // (128).
                layoutParams.flags = 168;
                layoutParams.type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2003;
                return layoutParams;
        }
    }

}
