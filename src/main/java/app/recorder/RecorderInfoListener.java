package app.recorder;

import android.media.MediaRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports MediaRecorder info events to the recording telemetry sink: posts a JSONObject with
 * {@code what} and {@code extra} as {@code media_recorder_info}.
 */
public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {

    public final ScreenRecorder recorder;

    public RecorderInfoListener(ScreenRecorder recorder) {
        super();
        this.recorder = recorder;
    }

    @Override
    public final void onInfo(MediaRecorder mr, int what, int extra) {
        try {
            RecordingTelemetry telemetry = recorder.sink;
            // put cannot fail on these literal keys. The catch is required only because
            // JSONException is checked.
            JSONObject json = new JSONObject()
                    .put("what", what)
                    .put("extra", extra);
            telemetry.postEvent("media_recorder_info", json);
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
