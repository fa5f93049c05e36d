// Stand-in for a CameraX internal that only dead code names: declaration only.
package capture;

public class ShutdownExecutor {
    public Object lock;
    public java.util.concurrent.ExecutorService pool;
}
