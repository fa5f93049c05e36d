// Stand-in for a library internal that only dead code names: declaration only.
package app.camera.task;

public class CallbackWrapper {
    public Object payload;
}
