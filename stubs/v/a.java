// Stand-in for a CameraX internal that only dead code names: declaration only.
package v;

public class a {
    public a(L.x0_2 config) {
    }
}
