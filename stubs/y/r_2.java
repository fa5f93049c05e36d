// Stand-in for a CameraX internal that only dead code names: declaration only.
package y;

public interface r_2 {
}
