/*
 * Edits an LSCanvas's stroke list when clicked, then calls invalidate() so the canvas redraws from
 * the changed list.
 */
package app.recorder;

import android.view.View;

import com.lusun.app.recorder.lusun_recorder.LSCanvas;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;

// Kind 0 removes the last stroke, other kinds clear the canvas.
public final class CanvasUndoClearListener implements View.OnClickListener {
    public final int kind;

    public final LSCanvas canvas;

    public CanvasUndoClearListener(LSCanvas lSCanvas, int i) {
        this.kind = i;
        this.canvas = lSCanvas;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LSCanvas lSCanvas = this.canvas;
                ArrayList strokes = lSCanvas.strokes;
                Z6.h_2.e(strokes, "<this>");
                // Undo on an empty list changes nothing apart from the redraw. Otherwise only the
                // stroke at the last index is dropped, so three strokes leave the first two.
                if (!strokes.isEmpty()) {
                    strokes.remove(CollectionsKt.getLastIndex(strokes));
                }
                lSCanvas.invalidate();
                return;
            default:
                LSCanvas lSCanvas2 = this.canvas;
                lSCanvas2.strokes.clear();
                lSCanvas2.invalidate();
                return;
        }
    }
}
