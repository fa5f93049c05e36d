// Stand-in for a CameraX internal that only dead code names: declaration only.
package L;

public interface X_2 {
    java.util.Set d();

    Object e(g_2 option);

    Object a(g_2 option);
}
