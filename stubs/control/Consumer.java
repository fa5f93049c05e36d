// Stand-in for a CameraX internal that only dead code names: declaration only.
package control;

public interface Consumer {
    void accept(Object value);
}
