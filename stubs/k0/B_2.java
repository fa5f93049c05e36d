// Stand-in for a CameraX internal that only dead code names: declaration only.
package k0;

public interface B_2 {
    boolean h(int width, int height);
}
