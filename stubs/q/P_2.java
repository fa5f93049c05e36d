// Stand-in for a CameraX internal that only dead code names: declaration only.
package q;

public class P_2 {
    public y.r_2 a_3;
}
