// Stand-in for a CameraX internal that only dead code names: declaration only.
package encoding;

public class MediaEncoder {
    public String tag;
    public Object state;
    public java.util.Queue inputQueue;

    public void processInputs() {
    }
}
