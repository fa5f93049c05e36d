// Stand-in for a CameraX internal that only dead code names: declaration only.
package d0;

public class f_2 {
    public static java.util.Collection m;
    public Iterable d;
}
