// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.imageanalysis;

public class RefCountedCloser {
    public Object lock;
    public int pendingCount;
    public boolean closing;
    public ResultListener listener;

    public void close() {
    }
}
