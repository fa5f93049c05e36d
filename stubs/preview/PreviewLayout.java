// Stand-in for a CameraX internal that only dead code names: declaration only.
package preview;

public interface PreviewLayout {
    void dispose();
}
