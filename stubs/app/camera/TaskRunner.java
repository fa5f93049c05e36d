// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.camera;

public class TaskRunner {
    public Object dispatcher;
    public Object scope;
}
