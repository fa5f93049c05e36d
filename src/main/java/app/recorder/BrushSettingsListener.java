/*
 * Receives an Integer from a brush picker and applies it to the LSCanvas with id sketch_canvas
 * inside the BrushMenuState's root view; for colors it also changes the strokeBtn image to the
 * matching pen icon.
 */
package app.recorder;

import android.view.View;
import android.widget.ImageButton;

import com.lusun.app.recorder.lusun_recorder.LSCanvas;
import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Applies a chosen brush size (kind 0) or color index (other kinds) to the floating canvas.
public final class BrushSettingsListener implements Function1 {
    public final int kind;

    public final BrushMenuState state;

    public BrushSettingsListener(BrushMenuState brushMenuState, int i) {
        this.kind = i;
        this.state = brushMenuState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        int intValue = (Integer) obj;
        switch (i) {
            case 0:
                ((LSCanvas) ((View) this.state.rootView.getValue()).findViewById(R.id.sketch_canvas)).setSize(intValue);
                return Unit.INSTANCE;
            default:
                // The value indexes the parallel colors and iconIds lists, so only 0 to 5 are
                // valid; any other index throws IndexOutOfBoundsException at colors.get, before
                // the canvas color changes.
                BrushMenuState brushMenuState = this.state;
                LSCanvas lSCanvas = (LSCanvas) ((View) brushMenuState.rootView.getValue()).findViewById(R.id.sketch_canvas);
                Object obj2 = brushMenuState.colors.get(intValue);
                Z6.h_2.d(obj2, "get(...)");
                lSCanvas.setColor(((Number) obj2).intValue());
                ImageButton imageButton = (ImageButton) ((View) brushMenuState.rootView.getValue()).findViewById(R.id.strokeBtn);
                Object obj3 = brushMenuState.iconIds.get(intValue);
                Z6.h_2.d(obj3, "get(...)");
                imageButton.setImageResource(((Number) obj3).intValue());
                return Unit.INSTANCE;
        }
    }
}
