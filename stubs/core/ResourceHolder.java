// Stand-in for a CameraX internal that only dead code names: declaration only.
package core;

public interface ResourceHolder {
    void close();
}
