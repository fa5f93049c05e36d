/*
 * Supplies the values behind FloatingWindow's J6.i_2 fields by kind: 0 gives the WindowManager, 1
 * a square button size, 2 a SlidingPanel (held in layoutParamsLazy), and 3 the inflated floating
 * button with its touch and click listeners. Any other kind gives the button's window layout
 * params, which read kind 1's size through sizeLazy.
 */
package app.recorder;

import android.os.Build;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import Z6.n_2;
import Z6.o_2;
import Z6.p_2;
import app.util.PreferenceHelper;
import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.jvm.functions.Function0;

/**
 * Lazy value providers for the floating window: window manager, button size,
 * sliding panel, button view and its layout params.
 */
public final class WindowFactory implements Function0 {
    public final FloatingWindow window;

    public final int kind;

    public WindowFactory(FloatingWindow window, int kind) {
        super();
        this.kind = kind;
        this.window = window;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: /* window manager */ {
                WindowManager wm = (WindowManager) window.context.getSystemService(WindowManager.class);
                return wm;
            }
            case 1: /* square button size of 40 dp */ {
                // Width and height come from one 40 dp conversion, so the button stays square.
                int d40 = PreferenceHelper.dpToPx(window.context, 40);
                return new Size(d40, d40);
            }
            case 2: /* SlidingPanel instance */ {
                return new SlidingPanel(window.context);
            }
            case 3: /* floating button inflation and listeners */ {
                FloatingWindow win = window;
                View inflated = LayoutInflater.from(win.context).inflate(R.layout.recager_floating_button, null);

                n_2 isDragging = new n_2();
                o_2 startX = new o_2();
                o_2 startY = new o_2();
                p_2 initialX = new p_2();
                // These five objects are created per inflation and given only to this view's
                // TouchListener, so each inflated button gets its own set.
                p_2 initialY = new p_2();

                inflated.setOnTouchListener(new TouchListener(win, initialX, initialY, startX, startY, isDragging, inflated, 2));
                inflated.setOnClickListener(new ActionClickListener(2, win));
                return inflated;
            }
            default: /* layout params for floating button */ {
                FloatingWindow win = window;
                Size size = PreferenceHelper.getScreenSize(win.context);

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.gravity = 8388659; // Gravity.START | Gravity.TOP
                // The window size is taken from kind 1's Size, so the window matches the 40 dp
                // square exactly.
                params.width = ((Size) win.sizeLazy.getValue()).getWidth();
                params.height = ((Size) win.sizeLazy.getValue()).getHeight();
                params.x = 0;
                // With top-start gravity, the window starts at the left edge with its top at half
                // the screen height, e.g. y = 1200 on a screen 2400 px tall. snapToEdge later
                // checks x and y against the same screen size.
                params.y = size.getHeight() / 2;
                params.format = -3;
                params.flags = 40; // FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL
                // The window type depends on whether the device runs API level 26 or later.
                params.type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2003;
                return params;
            }
        }
    }
}
