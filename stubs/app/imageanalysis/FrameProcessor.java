// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.imageanalysis;

public class FrameProcessor {
    public FrameProcessor(ImageProxy image, Object imageInfo, FrameInfo frameInfo) {
    }

    public void setCropRect(android.graphics.Rect rect) {
    }
}
