/*
 * Supplies FloatingController's lazily built parts and its action callbacks, chosen by index.
 * Index 0 gives the WindowManager, and 2 to 7 build the preview, brush menu, timer overlay,
 * floating window, panel overlay and orientation tracker. Index 1, 8 and the default run an action
 * and return Unit. Several parts receive a new factory or OverlayActionHandler bound to the same
 * controller as their callback: the brush menu gets index 1, the floating window 8, and the panel
 * overlay 9 plus handler kind 0. That is how taps inside those parts reach the controller.
 */
package app.recorder;

import android.view.WindowManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OverlayComponentFactory implements Function0 {
    public final int index;
    public final FloatingController owner;

    public OverlayComponentFactory(FloatingController controller, int index) {
        this.index = index;
        this.owner = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (WindowManager) this.owner.lifecycleOwner.getSystemService(WindowManager.class);
            case 1:
                FloatingWindow window = this.owner.getFloatingWindow();
                // attached keeps the view from being added to WindowManager twice. The first call
                // snaps the window to the edge at once (0 ms), resets its offset and alpha to
                // fully shown, and schedules hideRunnable 2000 ms later.
                if (!window.attached) {
                    window.attached = true;
                    ((WindowManager) window.windowManagerLazy.getValue()).addView(window.getView(), window.getLayoutParams());
                    window.snapToEdge(0L);
                    window.getView().setTranslationX(0.0f);
                    window.getView().setAlpha(1.0f);
                    window.handler.postDelayed(window.hideRunnable, 2000L);
                }
                return Unit.INSTANCE;
            case 2:
                return new FloatingPreview(this.owner.lifecycleOwner);
            case 3:
                FloatingController controller = this.owner;
                return new BrushMenuState(controller.lifecycleOwner, new OverlayComponentFactory(controller, 1));
            case 4:
                FloatingController controller2 = this.owner;
                return new TimerOverlay(controller2.lifecycleOwner, new OverlayActionHandler(controller2, 1));
            case 5:
                FloatingController controller3 = this.owner;
                return new FloatingWindow(controller3.lifecycleOwner, new OverlayComponentFactory(controller3, 8));
            case 6:
                FloatingController controller4 = this.owner;
                return new FloatingOverlay(controller4.lifecycleOwner, new OverlayComponentFactory(controller4, 9), new OverlayActionHandler(controller4, 0));
            case 7:
                FloatingController controller5 = this.owner;
                return new OrientationTracker(controller5, controller5.lifecycleOwner);
            case 8:
                this.owner.showPanel();
                return Unit.INSTANCE;
            // Index 9, given to FloatingOverlay, falls here with any other unmatched index and
            // hides the floating button.
            default:
                this.owner.setButtonVisible(false);
                return Unit.INSTANCE;
        }
    }
}
