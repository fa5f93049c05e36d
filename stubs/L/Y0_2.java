// Stand-in for a CameraX internal that only dead code names: declaration only.
package L;

public interface Y0_2 {
    t0_2 a();

    Z0_2 b();
}
