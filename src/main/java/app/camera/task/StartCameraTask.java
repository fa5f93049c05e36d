/*
 * Runs one of five unrelated jobs on whatever thread executes it, casting first, second and third
 * to the types its kind expects; a wrong pairing fails with ClassCastException. Kinds 5 and 4
 * bracket a recording's telemetry. Kind 5 records the start time and audio source before the first
 * sample is posted, and kind 4 writes the final event, releases the writer and quits the telemetry
 * thread. A checked exception from any job leaves run as itself through sneakyThrow. A kind other
 * than 2 or 4 to 7 does nothing.
 */
package app.camera.task;

import android.app.Activity;
import android.os.SystemClock;

import app.media.AudioTelemetrySource;
import app.recorder.FloatingPreview;
import app.recorder.MultiTask;
import app.recorder.RecordingTelemetry;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uploader.UploadClient;
import uploader.UploaderPlugin;
import kotlin.jvm.functions.Function0;

/**
 * One Runnable for several jobs, picked by kind; each kind reads its three arguments as its own
 * types.
 * <ul>
 * <li>2 (provider future, FloatingPreview, use case): binds the use case to the overlay service's
 * lifecycle with the front camera.</li>
 * <li>4 (RecordingTelemetry, status, Function0 of the file report or null): writes the final event,
 * stops the samplers, closes the writer and ends the telemetry thread.</li>
 * <li>5 (RecordingTelemetry, AudioTelemetrySource or null, settings JSON): marks the start, writes
 * the "started" event and starts the one-second sample.</li>
 * <li>6 (Activity, order info, Result): pays through Alipay and answers on the UI thread.</li>
 * <li>7 (upload id, UploaderPlugin, Result): cancels that upload and answers on the main thread.</li>
 * </ul>
 */
public final class StartCameraTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public StartCameraTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 2: {
                    FloatingPreview preview = (FloatingPreview) second;
                    // Runs as the future's listener on the main executor, as CameraX binding requires.
                    // A failed bind leaves the bubble without frames; the close path unbinds anyway.
                    try {
                        c0.h_2 provider = (c0.h_2) ((Q.d_2) first).get();
                        provider.a.g();
                        provider.bindToLifecycle(preview.lifecycleOwner, F.CameraSelector.DEFAULT_FRONT_CAMERA, (F.UseCase) third);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                case 4: {
                    RecordingTelemetry telemetry = (RecordingTelemetry) first;
                    // The flag is raised before the final snapshot is built, so that snapshot and
                    // anything reading the flag afterwards find it set.
                    telemetry.stopped = true;
                    JSONObject event = telemetry.buildSnapshot().put("status", (String) second);
                    // A null third means no file list. Otherwise the Function0 is invoked here, on
                    // this thread, and its result goes under "files".
                    if (third != null) {
                        event.put("files", ((Function0) third).invoke());
                    }
                    telemetry.writeEvent("final", event);
                    // The writer is detached before it is closed, so the field never points at a
                    // closed writer; a writer that was already null is simply skipped.
                    BufferedWriter writer = telemetry.writer;
                    telemetry.writer = null;
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // quitSafely lets messages already due on the telemetry thread run before its
                    // looper stops; delayed posts due later are dropped.
                    telemetry.telemetryThread.quitSafely();
                    return;
                }
                case 5: {
                    RecordingTelemetry telemetry = (RecordingTelemetry) first;
                    // elapsedRealtime is monotonic and keeps counting in deep sleep, so durations
                    // measured from startedAtMs are unaffected by wall-clock changes.
                    telemetry.startedAtMs = SystemClock.elapsedRealtime();
                    // The audio source, which may be null, is stored before the started event is
                    // written and before the first sample is posted, so every sample sees the same
                    // source.
                    telemetry.audioTelemetry = (AudioTelemetrySource) second;
                    telemetry.writeEvent("started", (JSONObject) third);
                    telemetry.telemetryHandler.post(telemetry.resumeTask);
                    return;
                }
                case 6: {
                    Activity activity = (Activity) first;
                    // payV2 blocks until the payment flow ends, so this kind must run off the UI
                    // thread. The answer map then goes back through CallbackTask kind 17 on the UI
                    // thread.
                    Map<String, String> answer = new com.alipay.sdk.app.PayTask(activity).payV2((String) second, true);
                    activity.runOnUiThread(new CallbackTask(third, 17, answer));
                    return;
                }
                case 7: {
                    // remove both finds and unregisters the upload, so a second cancel for the
                    // same id finds nothing.
                    MultiTask upload = (MultiTask) UploadClient.uploadTasks.remove((String) first);
                    // An id with no running upload has nothing to cancel and is answered the same way.
                    if (upload != null) {
                        upload.invoke();
                    }
                    ((UploaderPlugin) second).mainHandler.post(new CallbackTask(null, 19, third));
                    return;
                }
            }
        } catch (Exception e) {
            // Checked exceptions such as JSONException leave run unwrapped, as themselves, and
            // unchecked ones pass through unchanged too.
            throw sneakyThrow(e);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so any Throwable can be thrown without a
     * throws clause. The method never returns; its return type only lets callers write throw
     * sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
