/*
 * A Runnable that carries one converted bitmap to its preview view. Its fields are fixed at
 * construction, so each task shows exactly one bitmap, and a new task is needed for each frame.
 */
package tasks;

import android.graphics.Bitmap;

import app.dualcamera.DualCameraPreview;
import app.dualcamera.FramePreviewView;
import app.dualcamera.FrameRenderState;

/**
 * Shows one converted camera frame: on the UI thread it swaps the preview view's bitmap under the
 * view's own lock (the lock snapshot and onDetachedFromWindow take), applies the mirror flag,
 * recycles the previous bitmap and redraws. Kind 1 is the only kind built.
 */
public final class FrameTask implements Runnable {
    public final DualCameraPreview preview;
    public final Bitmap bitmap;
    public final FrameRenderState state;
    public final int kind;

    public FrameTask(DualCameraPreview preview, Bitmap bitmap, FrameRenderState state, int kind) {
        this.preview = preview;
        this.bitmap = bitmap;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        FramePreviewView view = state.previewView;
        Bitmap old;
        // Only the swap itself is locked, so a reader holding the same lock never sees the new
        // bitmap paired with the old mirror flag.
        synchronized (view) {
            old = view.bitmap;
            view.bitmap = bitmap;
            view.mirrored = state.mirrored;
        }
        // Recycling happens outside the lock and is skipped when the same bitmap is posted twice;
        // recycling it then would leave the view drawing a recycled bitmap.
        if (old != null && old != bitmap) {
            old.recycle();
        }
        view.invalidate();
    }
}
