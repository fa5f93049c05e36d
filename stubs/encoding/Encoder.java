// Stand-in for a CameraX internal that only dead code names: declaration only.
package encoding;

public class Encoder {
    public boolean recording;
    public Object lock;
    public Object surface;
    public int frameCount;
    public java.util.List pending;
}
