// Stand-in for a CameraX internal that only dead code names: declaration only.
package videorecording;

public class ActiveRecording {
    public boolean finished;
}
