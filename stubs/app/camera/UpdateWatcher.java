// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.camera;

public class UpdateWatcher {
    public static Object watch(UpdateWatcher watcher) {
        return null;
    }
}
