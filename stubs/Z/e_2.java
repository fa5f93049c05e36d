// Stand-in for a CameraX internal that only dead code names: declaration only.
package Z;

public class e_2 implements L.Z0_2 {
    public e_2(L.x0_2 config) {
    }
}
