// Stand-in for a CameraX internal that only dead code names: declaration only.
package imageanalysis;

public class RotationMonitor {
    public Object lock;
    public android.view.OrientationEventListener listener;
    public java.util.Map callbacks;
    public int lastRotation;
}
