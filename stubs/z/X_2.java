// Stand-in for a CameraX internal that only dead code names: declaration only.
package z;

public class X_2 implements y.r_2 {
    public Object c(android.hardware.camera2.CameraCharacteristics.Key key) {
        return null;
    }
}
