/*
 * Immutable value that pairs a bitmap with a flag saying whether it should be shown mirrored, with
 * equality and hashing over both fields.
 */
package app.dualcamera;

import android.graphics.Bitmap;

import java.util.Objects;

public final class CameraFrame {
    public final Bitmap bitmap;
    public final boolean mirror;

    public CameraFrame(Bitmap bitmap, boolean mirror) {
        this.bitmap = bitmap;
        this.mirror = mirror;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CameraFrame)) return false;
        CameraFrame other = (CameraFrame) o;
        // Bitmaps are compared by Bitmap's own equals, so two frames match only when that call
        // accepts the bitmaps and the mirror flags agree.
        if (!Objects.equals(bitmap, other.bitmap)) return false;
        return mirror == other.mirror;
    }

    @Override
    public int hashCode() {
        int result = bitmap.hashCode();
        result = 31 * result + Boolean.hashCode(mirror);
        return result;
    }

    @Override
    public String toString() {
        return "DualCameraFrame(bitmap=" + bitmap + ", mirror=" + mirror + ')';
    }
}
