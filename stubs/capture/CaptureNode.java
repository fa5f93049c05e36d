// Stand-in for a CameraX internal that only dead code names: declaration only.
package capture;

public class CaptureNode {
    public Object currentRequest;

    public void onImage(imageanalysis.ImageProxy image) {
    }

    public void sendError(pipeline.CaptureError error) {
    }
}
