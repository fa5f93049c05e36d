// Stand-in for a CameraX internal that only dead code names: declaration only.
package camera;

public class CameraRegistry {
    public Object lock;
    public java.util.Map cameras;
    public java.util.Set releasing;
    public future.FutureResult deinitFuture;
    public concurrent.AnalyzerCompleter deinitCompleter;
}
