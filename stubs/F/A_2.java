// Stand-in for a CameraX internal that only dead code names: declaration only.
package F;

public class A_2 {
}
