/*
 * Runnable that reposts itself until the RecordingTelemetry is marked stopped. Kind 0 runs on
 * mainHandler and stores the latest video stats in mainLag, together with the elapsedRealtime at
 * which they were taken. Other kinds run on telemetryHandler and write a "sample" event built by
 * buildSnapshot().
 */
package app.recorder;

import android.os.SystemClock;

import org.json.JSONObject;

// Kind 0 samples the video stats each second, other kinds write a telemetry sample each second.
public final class PeriodicSampler implements Runnable {
    public final int kind;

    public final RecordingTelemetry recorder;

    public PeriodicSampler(RecordingTelemetry recordingTelemetry, int i) {
        this.kind = i;
        this.recorder = recordingTelemetry;
    }

    @Override
    public final void run() {
        try {
            int i = this.kind;
            RecordingTelemetry recordingTelemetry = this.recorder;
            switch (i) {
                case 0:
                    if (!recordingTelemetry.stopped) {
                        JSONObject json = null;
                        // A failing lastSample is stored as an error object instead of ending the
                        // loop. When lastSample is null, nothing is stored, but the next run is
                        // still scheduled.
                        try {
                            VideoStatsJson videoStatsJson = recordingTelemetry.lastSample;
                            if (videoStatsJson != null) {
                                json = (JSONObject) videoStatsJson.invoke();
                            }
                        } catch (Exception e) {
                            json = new JSONObject().put("error", e.toString());
                        }
                        if (json != null) {
                            recordingTelemetry.mainLag.set(new kotlin.Pair<>(Long.valueOf(SystemClock.elapsedRealtime()), json));
                        }
                        // The 1000 ms delay counts from the end of this run, so each period is
                        // slightly over a second.
                        recordingTelemetry.mainHandler.postDelayed(this, 1000L);
                    }
                    return;
                default:
                    if (!recordingTelemetry.stopped) {
                        recordingTelemetry.writeEvent("sample", recordingTelemetry.buildSnapshot());
                        recordingTelemetry.telemetryHandler.postDelayed(this, 1000L);
                    }
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
