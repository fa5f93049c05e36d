// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.imageanalysis;

public interface PlaneProxy {
    int getRowStride();

    int getPixelStride();

    java.nio.ByteBuffer getBuffer();
}
