// Stand-in for a CameraX internal that only dead code names: declaration only.
package future;

public interface FutureResult {
    void addListener(Runnable listener, java.util.concurrent.Executor executor);
}
