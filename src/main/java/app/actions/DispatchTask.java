/*
 * Turns the internal-audio mixer's live counters into one JSON object per telemetry sample. It
 * reads the plain counters with get and the two peak counters with getAndSet(0). The mic fields
 * appear only when the mixer records the microphone.
 */
package app.actions;

import app.media.AudioTelemetrySource;
import app.recorder.PlaybackAudioRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The audio source ScreenRecorder hands to the telemetry (built as kind 4 over the
 * PlaybackAudioRecorder): each snapshot reports the mixer's counters, as its writer thread
 * (app.camera.DispatchTask kind 1) keeps them.
 */
public final class DispatchTask implements AudioTelemetrySource {
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public JSONObject snapshot() {
        // The cast throws ClassCastException if target is not a PlaybackAudioRecorder. kind is
        // never consulted, so it does not choose the type here.
        PlaybackAudioRecorder mixer = (PlaybackAudioRecorder) target;
        try {
            JSONObject json = new JSONObject()
                    .put("paused", mixer.stopRequested)
                    .put("playback_samples", mixer.sampleCount.get())
                    .put("playback_read_errors", mixer.presentationTimeUs.get())
                    // The peaks are the largest absolute samples since the previous snapshot.
                    .put("playback_peak", mixer.playbackChunkCount.getAndSet(0))
                    .put("queued_bytes", mixer.bufferUnderrunCount.get())
                    .put("dropped_bytes", mixer.droppedFrameCount.get())
                    .put("pts_us", mixer.totalBytes);
            // Without the microphone the three mic keys are absent rather than zero, so readers of
            // a sample must allow for missing keys.
            if (mixer.includeMic) {
                json.put("mic_samples", mixer.byteCount.get())
                        .put("mic_read_errors", mixer.encodedFrameCount.get())
                        .put("mic_peak", mixer.micChunkCount.getAndSet(0));
            }
            return json;
        } catch (JSONException e) {
            // snapshot cannot declare JSONException, so it is rethrown unchecked with the original
            // as its cause.
            throw new IllegalStateException(e);
        }
    }
}
