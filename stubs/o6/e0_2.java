// Stand-in for a CameraX internal that only dead code names: declaration only.
package o6;

public class e0_2 {
    public static void a(String tag, Object value) {
    }
}
