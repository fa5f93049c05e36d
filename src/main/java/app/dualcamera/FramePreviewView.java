/*
 * Custom view that draws its current bitmap center-cropped over a black background, optionally
 * flipped horizontally, and hands out copies of that bitmap. snapshot and onDetachedFromWindow
 * synchronize on the view, so a copy is never taken while the bitmap is being recycled there.
 * onDraw reads the field without the lock.
 */
package app.dualcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class FramePreviewView extends View {
    /**
     * Flag value 3 combines anti-aliasing and bitmap filtering, so the scaled frame is smoothed.
     */
    public final Paint paint = new Paint(3);
    public Bitmap bitmap;
    public boolean mirrored;

    public FramePreviewView(Context context) {
        super(context);
        // -16777216 is opaque black (0xFF000000), so uncovered areas show black.
        setBackgroundColor(-16777216);
    }

    public final synchronized CameraFrame snapshot() {
        Bitmap current = bitmap;
        // Returns null when there is no frame or it has been recycled, so callers must handle
        // null.
        if (current == null || current.isRecycled()) return null;
        // The copy stays valid after the view recycles its own bitmap on detach.
        Bitmap copy = current.copy(Bitmap.Config.ARGB_8888, false);
        return new CameraFrame(copy, mirrored);
    }

    @Override public synchronized void onDetachedFromWindow() {
        Bitmap old = bitmap;
        if (old != null) old.recycle();
        bitmap = null;
        super.onDetachedFromWindow();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap frame = bitmap;
        if (frame == null) return;
        float width = getWidth();
        float height = getHeight();
        if (width <= 0f || height <= 0f) return;
        // Scale to fill the view (center-crop)
        float scale = Math.max(width / frame.getWidth(), height / frame.getHeight());
        float drawWidth = frame.getWidth() * scale;
        float drawHeight = frame.getHeight() * scale;
        // For example, a 640x480 frame in a 1080x1080 view gives scale = max(1.6875, 2.25) = 2.25
        // and a drawn size of 1440x1080. Then left = -180 and top = 0, so 180 px are cut from each
        // side.
        float left = (width - drawWidth) / 2f;
        float top = (height - drawHeight) / 2f;
        canvas.save();
        // Flipping around the view center keeps the cropped image centered while mirroring it.
        if (mirrored) canvas.scale(-1f, 1f, width / 2f, height / 2f);
        canvas.drawBitmap(frame, null, new RectF(left, top, left + drawWidth, top + drawHeight), paint);
        canvas.restore();
    }
}
