// Stand-in for a CameraX internal that only dead code names: declaration only.
package camera;

public class CameraHolder {
    public Object surfaces;
}
