/*
 * Empties the canvas's stroke list and redraws it, then closes the drawing overlay if it is
 * attached: the root view is removed from the window manager and the host callback runs.
 */
package app.recorder;

import android.view.View;
import android.view.WindowManager;

import com.lusun.app.recorder.lusun_recorder.LSCanvas;

public final class CanvasClearListener implements View.OnClickListener {

    public final LSCanvas canvas;

    public final BrushMenuState state;

    public CanvasClearListener(LSCanvas lSCanvas, BrushMenuState brushMenuState) {
        this.canvas = lSCanvas;
        this.state = brushMenuState;
    }

    @Override
    public final void onClick(View view) {
        LSCanvas lSCanvas = this.canvas;
        lSCanvas.strokes.clear();
        lSCanvas.invalidate();
        BrushMenuState brushMenuState = this.state;
        // The attached flag keeps a second click from removing a view that is no longer added.
        if (!brushMenuState.attached) {
            return;
        }
        brushMenuState.attached = false;
        ((WindowManager) brushMenuState.windowManager.getValue()).removeView((View) brushMenuState.rootView.getValue());
        brushMenuState.host.invoke();
    }
}
