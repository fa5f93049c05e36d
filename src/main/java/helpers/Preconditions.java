/*
 * Converts camera frames to bitmaps and rotates bitmaps. toBitmap walks every pixel of a
 * YUV_420_888 image in Java with fixed-point arithmetic, reading each plane through its own
 * strides, and rotate wraps a Matrix rotation. The two calls are independent; a caller can convert
 * a frame first and then rotate the result.
 */
package helpers;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Frame helpers of the dual-camera preview: YUV_420_888 to ARGB conversion and rotation.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Converts a YUV_420_888 image (any row and pixel strides) to an ARGB_8888 bitmap of the same
     * size, with the full-range BT.601 equations cameras use.
     */
    public static Bitmap toBitmap(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            int yRow = row * yRowStride;
            // Chroma is subsampled 2x2, so rows 4 and 5 both read chroma row 2; columns are halved
            // the same way below.
            int uvRow = (row >> 1) * uvRowStride;
            for (int col = 0; col < width; col++) {
                int y = yBuffer.get(yRow + col * yPixelStride) & 0xFF;
                // U and V share one index because YUV_420_888 gives both chroma planes the same
                // row and pixel strides; with a pixel stride of 2 the index steps over interleaved
                // chroma bytes.
                int uvIndex = uvRow + (col >> 1) * uvPixelStride;
                int u = (uBuffer.get(uvIndex) & 0xFF) - 128;
                int v = (vBuffer.get(uvIndex) & 0xFF) - 128;
                // Coefficients are scaled by 1024 and shifted back down: for y=100 and v=50, r =
                // 100 + (71800 >> 10) = 100 + 70 = 170. With u and v both 0 (a neutral byte of
                // 128), r, g and b all equal y.
                int r = clamp(y + ((1436 * v) >> 10));
                int g = clamp(y - ((352 * u + 731 * v) >> 10));
                int b = clamp(y + ((1815 * u) >> 10));
                // Alpha is forced to opaque and the channels are packed as 0xAARRGGBB, the int
                // layout that createBitmap reads for ARGB_8888.
                pixels[row * width + col] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Returns the bitmap turned clockwise by degrees; at a multiple of 360 the same object. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Negative multiples also pass, since -360 % 360 is 0; in that case the caller gets back
        // its own bitmap, not a new one.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter=true smooths the result at angles that are not right angles; the input bitmap is
        // not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int clamp(int value) {
        // Keeps each channel in 0..255 so that shifting it into the packed int cannot spill into a
        // neighbouring channel.
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
