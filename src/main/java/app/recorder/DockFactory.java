/*
 * Each kind builds one piece of a SlidingPanel's window, and SlidingPanel wraps each kind in
 * J6.i_2. Kind 0 gives the WindowManager, kind 1 a 136 dp square Size, kind 2 the inflated
 * sliding_panel_overlay view, and any other kind the layout params. The layout-params kind reads
 * the owner's size, so that value must already be obtainable when it runs.
 */
package app.recorder;

import android.os.Build;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.WindowManager;

import app.util.PreferenceHelper;
import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.jvm.functions.Function0;

// Lazily builds the sliding panel's window manager, size, view and layout params.
public final class DockFactory implements Function0 {
    public final int kind;

    public final SlidingPanel owner;

    public DockFactory(SlidingPanel slidingPanel, int i) {
        this.kind = i;
        this.owner = slidingPanel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (WindowManager) this.owner.context.getSystemService(WindowManager.class);
            case 1:
                int intValue = PreferenceHelper.dpToPx(this.owner.context, 136);
                return new Size(intValue, intValue);
            case 2:
                return LayoutInflater.from(this.owner.context).inflate(R.layout.sliding_panel_overlay, null);
            default:
                SlidingPanel slidingPanel = this.owner;
                Size size = PreferenceHelper.getScreenSize(slidingPanel.context);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.gravity = 112;
                layoutParams.width = ((Size) this.owner.size.getValue()).getWidth();
                layoutParams.height = ((Size) this.owner.size.getValue()).getHeight();
                // The window is sized from the 136 dp square and placed at y equal to the full
                // screen height; SlidingPanel then moves the view with translationY.
                layoutParams.y = size.getHeight();
                layoutParams.format = -3;
                layoutParams.flags = 40;
                // The window type is chosen by API level, with 26 as the boundary.
                layoutParams.type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2003;
                return layoutParams;
        }
    }

}
