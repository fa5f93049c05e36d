// Stand-in for a CameraX internal that only dead code names: declaration only.
package L;

public interface C_2 {
    java.util.Set a();

    java.util.List G(int format);
}
