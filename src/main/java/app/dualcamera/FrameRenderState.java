/*
 * Per-camera state read by ImageReaderListener: the owning preview, the target view, a rotation
 * source queried on each frame, a mirror flag, and the last render time used for throttling.
 */
package app.dualcamera;

import checks.Checks;

public final class FrameRenderState {
    public final DeferredCall bitmapSource;
    public final boolean mirrored;
    public long lastFrameNanos;
    public final DualCameraPreview owner;
    public final FramePreviewView previewView;

    public FrameRenderState(DualCameraPreview owner, FramePreviewView framePreviewView, DeferredCall deferredCall, boolean mirrored) {
        Checks.checkParameter(framePreviewView, "previewView");
        this.owner = owner;
        this.previewView = framePreviewView;
        this.bitmapSource = deferredCall;
        this.mirrored = mirrored;
    }
}
