// Stand-in for a CameraX internal that only dead code names: declaration only.
package o6;

public class k0_2 {
    public boolean d;
    public Object c;
}
