// Stand-in for a CameraX internal that only dead code names: declaration only.
package R;

public final class l_2 {
    public static L.g_2 K;
    public static L.g_2 L_3;
}
