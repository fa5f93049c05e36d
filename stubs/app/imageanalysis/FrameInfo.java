// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.imageanalysis;

public class FrameInfo {
    public FrameInfo(L.ImageMetadata metadata, long timestamp, int sensorRotation, android.graphics.Matrix transform, int rotationDegrees) {
    }
}
