// Stand-in for a CameraX internal that only dead code names: declaration only.
package d0;

public class r_2 {
    public String b;
    public L.C_2 c;
}
