package task;

/** The name ThirdSdkPlugin imports for {@link app.camera.task.StartCameraTask}. */
public final class StartCameraTask extends app.camera.task.StartCameraTask {
    public StartCameraTask(Object first, Object second, Object third, int kind) {
        super(first, second, third, kind);
    }
}
