/*
 * Each kind returns one value for an OverlayController: 0 the WindowManager, 1 a 180 dp square
 * Size, 2 the inflated countdown_overlay view, and any other kind the window's layout params.
 */
package app.recorder;

import android.os.Build;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.WindowManager;

import app.util.PreferenceHelper;
import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.jvm.functions.Function0;

// Lazily builds the countdown overlay's window manager, size, view and layout params.
public final class OverlayFactory implements Function0 {
    public final int kind;

    public final OverlayController owner;

    public OverlayFactory(OverlayController overlayController, int i) {
        this.kind = i;
        this.owner = overlayController;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (WindowManager) this.owner.context.getSystemService(WindowManager.class);
            case 1:
                int intValue = PreferenceHelper.dpToPx(this.owner.context, 180);
                return new Size(intValue, intValue);
            case 2:
                return LayoutInflater.from(this.owner.context).inflate(R.layout.countdown_overlay, null);
            default:
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                OverlayController overlayController = this.owner;
                // Width and height come from the owner's screenSize field, which holds the 180 dp
                // square built by kind 1, so the window is that square; gravity, x and y keep
                // their defaults.
                layoutParams.width = ((Size) overlayController.screenSize.getValue()).getWidth();
                layoutParams.height = ((Size) overlayController.screenSize.getValue()).getHeight();
                layoutParams.format = -3;
                layoutParams.flags = 40;
                // The window type is chosen by API level, with 26 as the boundary.
                layoutParams.type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2003;
                return layoutParams;
        }
    }
}
