/*
 * Builds a new settings object or id array on every invoke and keeps no state beyond kind, so each
 * caller gets its own copy to change. The three layout kinds share overlayParams and differ only
 * in size and gravity. Kind 1 and any kind other than 1, 2 or 3 produce identical full-screen
 * parameters.
 */
package app.media;

import android.os.Build;
import android.view.WindowManager;
import kotlin.jvm.functions.Function0;

import com.lusun.app.recorder.lusun_recorder.R;
/**
 * Fixed window settings of the floating overlay, by kind (no owner, no Context): 1 the radial
 * menu's layout params, 2 the ids of its six buttons, 3 the brush panel's layout params, 4 the
 * sketch overlay's layout params.
 */
public final class ConfigFactory implements Function0 {
    public final int kind;

    public ConfigFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1:
                // Full screen, so a tap beside the buttons reaches the menu's root; the buttons are
                // placed by translation in screen coordinates from the top-left.
                return overlayParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 8388659);
            case 2:
                // camera, cancel, stop, pause/resume (open app when idle), pencil, start recording
                return new Integer[]{R.id.live_camera_btn, R.id.live_cancel_btn, R.id.live_finish_btn, R.id.live_pause_btn, R.id.live_pencil_btn, R.id.live_record_btn};
            case 3:
                // The brush panel floats in the middle over the canvas; touches beside it pass on.
                return overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 17);
            default:
                // The sketch overlay covers the screen and takes every touch for drawing.
                return overlayParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 8388659);
        }
    }

    /**
     * width and height take a pixel size or a MATCH_PARENT or WRAP_CONTENT constant. Each call
     * returns a new object, so a caller may change it without affecting others.
     */
    private static WindowManager.LayoutParams overlayParams(int width, int height, int gravity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        // translucent, not focusable and not touch modal, as the other overlay windows
        params.format = -3;
        params.flags = 40;
        // The window type depends on the platform level: API 26 and later get one type and older
        // ones another, the same choice the camera bubble's parameters make.
        params.type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2003;
        return params;
    }
}
