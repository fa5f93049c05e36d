// Stand-in for a CameraX internal that only dead code names: declaration only.
package E5;

public interface i0_2 {
    void c();
}
