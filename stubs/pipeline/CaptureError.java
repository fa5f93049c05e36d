// Stand-in for a CameraX internal that only dead code names: declaration only.
package pipeline;

public class CaptureError {
    public CaptureError(int requestId, imageanalysis.CaptureException exception) {
    }
}
