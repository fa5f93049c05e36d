// Stand-in for a CameraX internal that only dead code names: declaration only.
package flash;

public class FlashWrapper {
    public Object lock;
    public Object pendingListener;

    public void complete() {
    }
}
