// Stand-in for CameraX PreviewView under its obfuscated name: shows the latest Preview frame, in grey from its Y plane, center-cropped.
package o0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.Image;
import android.view.View;

import java.nio.ByteBuffer;

public final class l_2 extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private i_2 implementationMode;
    private Bitmap frame;

    public l_2(Context context) {
        super(context);
    }

    public void setImplementationMode(i_2 mode) {
        // The mode is only stored and never read here, unlike CameraX's PreviewView, where
        // COMPATIBLE makes it show frames through a TextureView instead of a SurfaceView.
        this.implementationMode = mode;
    }

    /** The provider a Preview hands its frames to; it runs on the main thread. */
    public F.SurfaceProvider getSurfaceProvider() {
        return image -> {
            try {
                frame = toGrey(image.q());
            } finally {
                image.close();
            }
            invalidate();
        };
    }

    private static Bitmap toGrey(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane luma = image.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer();
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = buffer.get(row * luma.getRowStride() + col * luma.getPixelStride()) & 0xFF;
                pixels[row * width + col] = 0xFF000000 | (y << 16) | (y << 8) | y;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap current = frame;
        if (current == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.max((float) getWidth() / current.getWidth(), (float) getHeight() / current.getHeight());
        float drawWidth = current.getWidth() * scale;
        float drawHeight = current.getHeight() * scale;
        float left = (getWidth() - drawWidth) / 2f;
        float top = (getHeight() - drawHeight) / 2f;
        canvas.drawBitmap(current, null, new RectF(left, top, left + drawWidth, top + drawHeight), paint);
    }
}
