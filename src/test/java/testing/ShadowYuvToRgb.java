/*
 * Robolectric shadows that let the RenderScript YUV-to-RGB intrinsic run in JVM tests.
 * Allocation.copyFrom keeps a copy of the NV21 bytes, and setInput records which allocation holds
 * them. forEach converts those bytes into ARGB pixels and stores them on the output allocation's
 * shadow, and copyTo(Bitmap) writes those pixels into the bitmap. So copyFrom and setInput must
 * come before forEach, and forEach before copyTo, or a null array is read.
 */
package testing;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the device's RenderScript, as the camera bubble uses it (Robolectric runs none of its
 * native code): the YUV-to-RGB intrinsic converts an NV21 frame plainly (BT.601, as the intrinsic
 * does), and allocations keep the bytes or pixels copied into them.
 */
@Implements(ScriptIntrinsicYuvToRGB.class)
public class ShadowYuvToRgb {
    private Allocation input;

    @Implementation
    protected void setInput(Allocation in) {
        input = in;
    }

    @Implementation
    protected void forEach(Allocation out) {
        byte[] yuv = ((ShadowAllocation) Shadow.extract(input)).bytes;
        int w = out.getType().getX();
        int h = out.getType().getY();
        int[] argb = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // In NV21 the w*h luma bytes come first, then one row of interleaved V,U pairs for
                // every two luma rows; col & ~1 picks the pair's even offset. For example, w=4,
                // h=2, row 1, col 3 gives 8+0+2=10, so V is at 10 and U at 11.
                int uv = w * h + (row / 2) * w + (col & ~1);
                int y = (yuv[row * w + col] & 0xFF) - 16;
                int v = (yuv[uv] & 0xFF) - 128;
                int u = (yuv[uv + 1] & 0xFF) - 128;
                // Integer BT.601 with the coefficients scaled by 256, where +128 rounds before
                // >>8. A mid-grey pixel (Y=U=V=128) gives y=112, and (298*112+128)>>8 = 130 in
                // every channel.
                argb[row * w + col] = 0xFF000000
                        | clamp((298 * y + 409 * v + 128) >> 8) << 16
                        | clamp((298 * y - 100 * u - 208 * v + 128) >> 8) << 8
                        | clamp((298 * y + 516 * u + 128) >> 8);
            }
        }
        ((ShadowAllocation) Shadow.extract(out)).pixels = argb;
    }

    /**
     * Keeps each channel in 0..255 so that it stays inside its 8-bit lane of the packed ARGB
     * value.
     */
    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }

    @Implements(Allocation.class)
    public static class ShadowAllocation {
        byte[] bytes;
        int[] pixels;

        @Implementation
        protected void copyFrom(byte[] data) {
            bytes = data.clone();
        }

        @Implementation
        protected void copyTo(Bitmap bitmap) {
            bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
