// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.camera;

public final class Executors {
    public static java.util.concurrent.Executor direct() {
        return null;
    }

    public static java.util.concurrent.Executor background() {
        return null;
    }
}
