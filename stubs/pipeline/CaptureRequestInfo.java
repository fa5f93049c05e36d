// Stand-in for a CameraX internal that only dead code names: declaration only.
package pipeline;

public class CaptureRequestInfo {
    public int requestId;
}
