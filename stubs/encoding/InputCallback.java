// Stand-in for a CameraX internal that only dead code names: declaration only.
package encoding;

public class InputCallback {
    public boolean reset;
    public MediaEncoder encoder;
}
