/*
 * Runnable that does one of two jobs chosen by mode. Mode 0 draws one dual-camera frame through a
 * DualRenderer: the back frame fills the surface and the front frame sits in a bordered rounded
 * box near the top-right corner. Any other mode copies primary and secondary into a
 * PreviewLayout's width and height, and calls onSizeChanged once if either differs. In mode 0,
 * every bitmap fetched from the frame providers is recycled on each path.
 */
package app.dualcamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.Surface;

import layout.PreviewLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RenderTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final int primary;
    public final int secondary;

    public RenderTask(Object owner, int first, int second, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.primary = first;
        this.secondary = second;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                PreviewLayout layout = (PreviewLayout) this.owner;
                boolean layoutChanged = false;
                // Both dimensions are compared before notifying, so changing width and height
                // together triggers one onSizeChanged, and equal sizes trigger none.
                if (layout.width != this.primary) {
                    layout.width = this.primary;
                    layoutChanged = true;
                }
                if (layout.height != this.secondary) {
                    layout.height = this.secondary;
                    layoutChanged = true;
                }
                if (layoutChanged) {
                    layout.onSizeChanged();
                }
                break;
            }

            case 0x0: {
                // Draws one frame of both cameras onto the output surface
                int width = this.primary;
                int height = this.secondary;
                DualRenderer renderer = (DualRenderer) this.owner;
                // A stopped renderer drops the frame before either provider is asked.
                if (!((AtomicBoolean) renderer.running).get()) break;

                CameraFrame back = (CameraFrame) renderer.backFrameProvider.invoke();
                if (back == null) break;

                CameraFrame front = (CameraFrame) renderer.frontFrameProvider.invoke();
                Bitmap backBitmap = back.bitmap;
                // Without a front frame nothing is drawn, but the back bitmap, already taken, is
                // still recycled.
                if (front == null) {
                    backBitmap.recycle();
                    break;
                }

                Bitmap frontBitmap = front.bitmap;
                try {
                    Surface surface = (Surface) renderer.outputSurface;
                    if (surface == null) {
                        backBitmap.recycle();
                        frontBitmap.recycle();
                        break;
                    }

                    Canvas canvas = surface.lockHardwareCanvas();
                    try {
                        canvas.drawColor(-16777216);
                        float w = (float) width;
                        float h = (float) height;

                        // Main camera: full screen
                        RectF mainRect = new RectF(0, 0, w, h);
                        renderer.drawFrame(canvas, back, mainRect);

                        // PIP rect: top-right
                        float pipW = w * 0.28f;
                        // The inset box keeps a 116:164 width-to-height shape unless that would
                        // exceed 36% of the height. For 1080x1920, pipW is 302.4 and the height is
                        // min(691.2, 427.5) = 427.5, so the box spans 729 to 1031.4 across and
                        // 172.8 to 600.3 down.
                        float pipH = h * 0.36f;
                        float pipRatio = 164.0f * pipW / 116.0f;
                        float actualPipH = Math.min(pipH, pipRatio);
                        float pipMargin = w * 0.045f;
                        float pipTop = h * 0.09f;
                        RectF pipRect = new RectF(
                            w - pipMargin - pipW,
                            pipTop,
                            w - pipMargin,
                            pipTop + actualPipH
                        );
                        renderer.drawFrame(canvas, front, pipRect);

                        // PIP border
                        Paint paint = (Paint) renderer.borderPaint;
                        // The border scales as 2 px per 360 px of width with a floor of 2, for
                        // example 6 at width 1080 and 2 at width 300.
                        float strokeScale = (float)(w / 360.0f * 2.0f);
                        float strokeWidth = Math.max(2.0f, strokeScale);
                        paint.setStrokeWidth(strokeWidth);
                        float radius = pipW * 0.08f;
                        canvas.drawRoundRect(pipRect, radius, radius, paint);
                    } catch (Throwable drawError) {
                        surface.unlockCanvasAndPost(canvas);
                        throw drawError;
                    }
                    surface.unlockCanvasAndPost(canvas);
                } catch (Throwable t) {
                    try {
                        Log.e("DualCameraRecorder", "Failed to render dual camera frame", t);
                    } finally {
                        backBitmap.recycle();
                        frontBitmap.recycle();
                    }
                    break;
                }
                backBitmap.recycle();
                frontBitmap.recycle();
                break;
            }
        }
    }
}
