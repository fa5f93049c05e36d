// Stand-in for a CameraX internal that only dead code names: declaration only.
package dual;

public class DualRenderer {
    public Object stopped;
    public Object encoderHolder;
    public Object audioRecorder;
    public Object cameraIdLazy;
}
