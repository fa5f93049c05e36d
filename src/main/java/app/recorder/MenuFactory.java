/*
 * Builds parts of a FloatingOverlay on demand. Kind 0 returns the WindowManager, and any other
 * kind inflates floating_overlay and wires its clicks.
 */
package app.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.jvm.functions.Function0;

public final class MenuFactory implements Function0 {
    public final int kind;

    public final FloatingOverlay owner;

    public MenuFactory(FloatingOverlay floatingOverlay, int i) {
        this.kind = i;
        this.owner = floatingOverlay;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (WindowManager) this.owner.context.getSystemService(WindowManager.class);
            default:
                FloatingOverlay floatingOverlay = this.owner;
                View viewInflate = LayoutInflater.from(floatingOverlay.context).inflate(R.layout.floating_overlay, null);
                // A click on the background hides the overlay through ActionClickListener kind 1.
                viewInflate.setOnClickListener(new ActionClickListener(1, floatingOverlay));
                // dragListenerLazy supplies an array of view ids. Each id's ImageButton gets a
                // SwatchClickListener that carries that same id, which the listener later hands to
                // the overlay's delegate.
                for (Integer num : (Integer[]) floatingOverlay.dragListenerLazy.getValue()) {
                    int iIntValue = num.intValue();
                    ((ImageButton) viewInflate.findViewById(iIntValue)).setOnClickListener(new SwatchClickListener(floatingOverlay, iIntValue));
                }
                return viewInflate;
        }
    }

}
