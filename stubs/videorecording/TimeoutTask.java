// Stand-in for a CameraX internal that only dead code names: declaration only.
package videorecording;

public class TimeoutTask {
    public boolean cancelled;
    public java.util.concurrent.Future future;
}
