/*
 * Listens for orientation events and checks the display's rotation, not the sensor angle it is
 * passed. When that rotation differs from the one last stored, it maps it to a DisplayRotation,
 * saves it, turns the floating preview to match, hides the panel and asks the floating button and
 * window to snap back to the screen edge after 500 ms.
 */
package app.recorder;

import android.view.OrientationEventListener;
import android.view.WindowManager;
import androidx.lifecycle.LifecycleService;
import app.image.DisplayRotation;

public final class OrientationTracker extends OrientationEventListener {
    public final FloatingController owner;
    public DisplayRotation orientation = DisplayRotation.NORMAL;

    public OrientationTracker(FloatingController controller, LifecycleService service) {
        super(service);
        this.owner = controller;
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        // The stored enum's ordinal is compared with Display.getRotation(). The check settles only
        // if NORMAL, ROTATION_90, ROTATION_180 and ROTATION_270 have ordinals 0 to 3, the same
        // order as the mapping below.
        int ordinal = this.orientation.ordinal();
        FloatingController controller = this.owner;
        if (ordinal != ((WindowManager) controller.windowManagerLazy.getValue()).getDefaultDisplay().getRotation()) {
            int rotation = ((WindowManager) controller.windowManagerLazy.getValue()).getDefaultDisplay().getRotation();
            DisplayRotation newRotation = DisplayRotation.NORMAL;
            // Rotation 0 to 3 maps to the four enum values in order; any other value leaves
            // NORMAL.
            if (rotation != 0) {
                if (rotation != 1) {
                    if (rotation != 2) {
                        if (rotation == 3) {
                            newRotation = DisplayRotation.ROTATION_270;
                        }
                    } else {
                        newRotation = DisplayRotation.ROTATION_180;
                    }
                } else {
                    newRotation = DisplayRotation.ROTATION_90;
                }
            }
            this.orientation = newRotation;
            ((FloatingPreview) controller.floatingWindowLazy.getValue()).setRotation(newRotation);
            controller.getPanelController().hide();
            controller.getButtonController().snapToEdgeAfter(500L);
            controller.getFloatingWindow().snapToEdge(500L);
        }
    }
}
