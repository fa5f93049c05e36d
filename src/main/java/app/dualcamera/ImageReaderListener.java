/*
 * Turns each frame from a camera ImageReader into a rotated Bitmap and posts it to the preview's
 * view as a FrameTask. FrameRenderState supplies the throttle timestamp and the rotation.
 */
package app.dualcamera;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import checks.Checks;
import helpers.Preconditions;
import tasks.FrameTask;

public final class ImageReaderListener implements ImageReader.OnImageAvailableListener {
    public final FrameRenderState owner;

    public ImageReaderListener(FrameRenderState frameRenderState) {
        this.owner = frameRenderState;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        Checks.checkNotNull(imageReader);
        FrameRenderState state = this.owner;
        Image image = null;
        try {
            // Takes only the newest queued image; a null result means nothing was available, and
            // the call then does nothing.
            image = imageReader.acquireLatestImage();
            if (image != null) {
                long nanoTime = System.nanoTime();
                // Render at most one frame every 66 ms; later frames in that window are dropped
                if (nanoTime - state.lastFrameNanos >= 66000000L) {
                    state.lastFrameNanos = nanoTime;
                    Bitmap frame = Preconditions.toBitmap(image);
                    Bitmap rotated = Preconditions.rotate(frame, ((Number) state.bitmapSource.invoke()).intValue());
                    // Recycle the unrotated bitmap only when rotate returned a different object,
                    // because the rotated one is still posted.
                    if (rotated != frame) {
                        frame.recycle();
                    }
                    DualCameraPreview preview = state.owner;
                    preview.view.post(new FrameTask(preview, rotated, state, 1));
                }
            }
        } catch (Exception e) {
            Log.e("DualCameraPreview", "frame render failed", e);
        } finally {
            // Closed on every path, including failures, so the reader gets its buffer back.
            if (image != null) {
                image.close();
            }
        }
    }
}
