// Stand-in for a CameraX internal that only dead code names: declaration only.
package Z;

public class d_2 {
}
