// Stand-in for a CameraX internal that only dead code names: declaration only.
package imageanalysis;

public class LogEvent {
    public Coordinator coordinator;
    public kotlin.Lazy rotationMonitor;
    public camera.CameraRegistry registry;
    public java.util.concurrent.Executor executor;

    public interface Coordinator {
        void shutdown();
    }
}
