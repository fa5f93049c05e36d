package app.recorder;

import android.media.projection.MediaProjection;

import org.json.JSONObject;

import app.log.LogSink;
import app.logging.LogHolder;

/**
 * Callback invoked when the MediaProjection stops: logs it and posts an empty JSONObject
 * to the telemetry sink as {@code media_projection_stopped}.
 */
public final class ProjectionStopCallback extends MediaProjection.Callback {

    public final ScreenRecorder recorder;

    public ProjectionStopCallback(ScreenRecorder recorder) {
        super();
        this.recorder = recorder;
    }

    @Override
    public final void onStop() {
        LogSink sink = LogHolder.sink;
        Object[] args = new Object[0];
        // This fails fast with a NullPointerException if LogHolder.sink is null. The log call
        // itself passes no arguments.
        sink.getClass();
        LogSink.log(args);
        // The JSONObject is empty, so the event carries no fields.
        recorder.sink.postEvent("media_projection_stopped", new JSONObject());
    }
}
