// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.imageanalysis;

public interface ResultListener {
    void onEvent(RecordingConfig config);
}
