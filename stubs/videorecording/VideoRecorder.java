// Stand-in for a CameraX internal that only dead code names: declaration only.
package videorecording;

public class VideoRecorder {
    public int sourceState;
    public Object currentSurface;
    public TimeoutTask sourceTimeoutTask;
    public boolean needsReset;
    public ActiveRecording currentRecording;
    public java.util.concurrent.Future nonStreamingTimeout;
    public encoding.MediaEncoder videoEncoder;

    public void requestReset(boolean force) {
    }

    public void onRecordingError(ActiveRecording recording, int error, Throwable cause) {
    }

    public static void notifySourceStopped(encoding.MediaEncoder encoder) {
    }
}
