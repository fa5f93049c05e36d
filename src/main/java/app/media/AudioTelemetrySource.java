/*
 * Supplies one JSON snapshot of audio state each time the telemetry samples.
 */
package app.media;

import org.json.JSONObject;

/** What RecordingTelemetry puts under "audio" in each sample: a snapshot of the internal-audio mixer. */
public interface AudioTelemetrySource {
    JSONObject snapshot();
}
