// Stand-in for a CameraX internal that only dead code names: declaration only.
package L;

public interface Z0_2 {
    g_2 D = null;
}
