// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.pipeconfig;

public class FeatureState {
    public boolean isEnabled() {
        return false;
    }
}
