// Stand-in for a CameraX internal that only dead code names: declaration only.
package sources;

public class AudioRecorderHolder {
    public Object running;
    public Object job;
}
