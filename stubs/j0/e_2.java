// Stand-in for a CameraX internal that only dead code names: declaration only.
package j0;

public class e_2 {
    public java.util.Map a;
}
