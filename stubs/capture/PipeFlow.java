// Stand-in for a CameraX internal that only dead code names: declaration only.
package capture;

public class PipeFlow {
    public dual.DualRenderer dualRenderer;
    public android.os.HandlerThread thread;
    public java.util.concurrent.Executor executor;
}
