/*
 * Runnable posted to carry out a boolean action later. Kind 0 records a pause or a resume on a
 * RecordingTelemetry, kind 1 sends the flag to the EventSink in an L5.b_2's h field, and any other
 * kind does nothing. Exceptions from the body, such as JSONException from put, leave run()
 * unwrapped through rethrow.
 */
package app.recorder;

import android.os.SystemClock;

import io.flutter.plugin.common.EventChannel;

import org.json.JSONObject;

public final class DeferredAction implements Runnable {
    public final int kind;

    public final boolean flag;

    public final Object target;

    public DeferredAction(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        try {
            int i = this.kind;
            boolean z = this.flag;
            Object obj = this.target;
            switch (i) {
                case 0:
                    RecordingTelemetry recordingTelemetry = (RecordingTelemetry) obj;
                    if (!recordingTelemetry.stopped) {
                        long elapsed = SystemClock.elapsedRealtime();
                        // pausedSinceMs is 0 while recording runs and holds the pause start while
                        // paused. A repeated pause, or a resume while not paused, returns early,
                        // so no duplicate event is written and the total is not skewed.
                        if (z && recordingTelemetry.pausedSinceMs == 0) {
                            recordingTelemetry.pausedSinceMs = elapsed;
                        } else if (z) {
                            return;
                        } else {
                            if (recordingTelemetry.pausedSinceMs <= 0) {
                                return;
                            }
                            // The pause length is added to the running total: paused at 10000 ms
                            // and resumed at 13500 ms adds 3500 ms.
                            recordingTelemetry.pausedTotalMs += elapsed - recordingTelemetry.pausedSinceMs;
                            recordingTelemetry.pausedSinceMs = 0L;
                        }
                        JSONObject event = new JSONObject().put("kind", z ? "paused" : "resumed");
                        Z6.h_2.d(event, "put(...)");
                        recordingTelemetry.writeEvent("event", event);
                        return;
                    }
                    return;
                case 1:
                    EventChannel.EventSink listener = ((L5.b_2) obj).h;
                    if (listener != null) {
                        listener.success(z);
                        return;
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
