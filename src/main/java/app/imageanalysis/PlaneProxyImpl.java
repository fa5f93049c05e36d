/*
 * Adapts an android.media.Image plane to PlaneProxy by forwarding row stride, pixel stride and
 * buffer directly to the wrapped plane, with no copying or caching in this class.
 */
package app.imageanalysis;

import android.media.Image;

import java.nio.ByteBuffer;

public final class PlaneProxyImpl implements PlaneProxy {
    public final Image.Plane plane;

    public PlaneProxyImpl(Image.Plane plane) {
        this.plane = plane;
    }

    @Override
    public final int getRowStride() {
        return this.plane.getRowStride();
    }

    @Override
    public final int getPixelStride() {
        return this.plane.getPixelStride();
    }

    @Override
    public final ByteBuffer getBuffer() {
        return this.plane.getBuffer();
    }
}
