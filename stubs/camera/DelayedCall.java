// Stand-in for a CameraX internal that only dead code names: declaration only.
package camera;

public class DelayedCall implements Runnable {
    public DelayedCall(Object target, int kind, Object argument) {
    }

    @Override
    public void run() {
    }
}
