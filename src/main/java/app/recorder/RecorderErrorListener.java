package app.recorder;

import android.media.MediaRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports MediaRecorder errors to the recording telemetry sink: posts a JSONObject with
 * {@code what} and {@code extra} as {@code media_recorder_error}.
 */
public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    public final ScreenRecorder recorder;

    public RecorderErrorListener(ScreenRecorder recorder) {
        super();
        this.recorder = recorder;
    }

    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {
        try {
            RecordingTelemetry telemetry = recorder.sink;
            // The keys are literals, so put does not fail here in practice. The catch exists only
            // because JSONException is checked.
            JSONObject json = new JSONObject()
                    .put("what", what)
                    .put("extra", extra);
            telemetry.postEvent("media_recorder_error", json);
        } catch (JSONException e) {
            // The exception is rethrown as is, without a wrapping RuntimeException.
            throw rethrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
