package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lusun.app.recorder.lusun_recorder.R;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;
import testing.AppHarness;

/** What happens while a recording runs: the notification, its buttons, screen off, the limit, internal audio, telemetry. */
@RunWith(RobolectricTestRunner.class)
public class RecordingControlsTest {
    /**
     * Gives each test a fresh folder and app, with events collected from the start, and closes
     * both afterwards.
     */
    @Rule
    public final RecordingHarness rec = new RecordingHarness();

    /** The recording notification as the shade shows it: its view, inflated. */
    private View notificationView() {
        // Inflates the notification as last posted on every call, so a read after a tap sees the
        // update, such as pauseView hidden and resumeView shown.
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(10010).contentView
                .apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    /** Taps a button of the recording notification. */
    private void tap(int id) {
        // Idling delivers whatever the click sent, so the recording has reacted before the test
        // looks.
        notificationView().findViewById(id).performClick();
        rec.app.idle();
    }

    private String timerText() {
        // The face view shows the elapsed recording time as minutes and seconds, such as 00:02.
        return ((TextView) notificationView().findViewById(R.id.face)).getText().toString();
    }

    /**
     * Reduces each telemetry line to one name: its type, or for a line of type event its kind.
     * That turns the file into a list like prepare, started, sample, paused, resumed, final that
     * can be checked by position.
     */
    private static List<String> types(List<JSONObject> telemetry) {
        List<String> types = new ArrayList<>();
        for (JSONObject line : telemetry) {
            String type = line.optString("type");
            types.add(type.equals("event") ? line.optString("kind") : type);
        }
        return types;
    }

    @Test
    public void pauseResumeAndSaveThroughTheNotification() throws Exception {
        // record ends half a second into the recording, after the 3-second countdown.
        String path = rec.record("controls.mp4", 60, false);
        rec.pass(2);
        // 0.5 s plus 2 s gives 2.5 s, shown as 00:02 because whole seconds are shown.
        assertEquals("00:02", timerText());
        tap(R.id.pauseView);
        assertEquals(View.GONE, notificationView().findViewById(R.id.pauseView).getVisibility());
        assertEquals(View.VISIBLE, notificationView().findViewById(R.id.resumeView).getVisibility());
        // Three seconds pass while paused and the timer stays at 00:02: paused time is not
        // counted.
        rec.pass(3);
        assertEquals("00:02", timerText());
        tap(R.id.resumeView);
        rec.pass(1);
        // 2.5 s plus 1 s after resuming gives 3.5 s, shown as 00:03.
        assertEquals("00:03", timerText());
        assertEquals(View.VISIBLE, notificationView().findViewById(R.id.pauseView).getVisibility());
        tap(R.id.saveView);
        assertEquals(List.of("recordingCountdown", "recordingStarted", "recordingStopped"), rec.eventNames());
        // A saved recording leaves a .done file beside its path.
        assertTrue(new File(path + ".done").exists());

        List<JSONObject> telemetry = RecordingHarness.telemetry(path);
        List<String> types = types(telemetry);
        assertEquals("prepare", types.get(0));
        assertEquals("started", types.get(1));
        assertTrue(types.indexOf("sample") > 1);
        // paused must come after started and before resumed.
        assertTrue(1 < types.indexOf("paused") && types.indexOf("paused") < types.indexOf("resumed"));
        JSONObject last = telemetry.get(telemetry.size() - 1);
        assertEquals("final", last.getString("type"));
        assertEquals("stopped", last.getString("status"));
        // Only unpaused time counts: 0.5 + 2 + 1 = 3.5 s. The 200 ms margin absorbs the clock's
        // small creep at each step.
        assertEquals(3500, last.getLong("active_ms"), 200);
        // The final line lists the output file first and records that it exists.
        assertEquals(path, last.getJSONArray("files").getJSONObject(0).getString("path"));
        assertTrue(last.getJSONArray("files").getJSONObject(0).getBoolean("exists"));
    }

    @Test
    public void cancelDropsTheRecordingAndScreenOffSavesOne() throws Exception {
        String cancelled = rec.record("cancelled.mp4", 60, false);
        rec.pass(1);
        tap(R.id.closeView);
        assertEquals("recordingCancelled", rec.eventNames().get(rec.events.size() - 1));
        assertEquals("success(false)", rec.call("isRecording", null).toString());
        // A cancelled recording leaves .cancel and no .done. Its final telemetry status is
        // cancelled, and the server gets a cancelled task for u- plus the file name, which is the
        // uuid startRecording sent.
        assertTrue(new File(cancelled + ".cancel").exists());
        assertFalse(new File(cancelled + ".done").exists());
        List<JSONObject> telemetry = RecordingHarness.telemetry(cancelled);
        assertEquals("cancelled", telemetry.get(telemetry.size() - 1).getString("status"));
        AppHarness.received(StandInServers.cancelledTasks(), "task_id", "u-cancelled.mp4");

        // Clears the events so the second recording's list can be compared whole; the same app and
        // service carry on.
        rec.events.clear();
        String saved = rec.record("screen-off.mp4", 60, false);
        rec.pass(1);
        // Screen off saves the recording: the stop event and the .done file follow, as with the
        // save button.
        rec.broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(List.of("recordingCountdown", "recordingStarted", "recordingStopped"), rec.eventNames());
        assertTrue(new File(saved + ".done").exists());
    }

    @Test
    public void theDurationLimitStopsTheRecording() throws Exception {
        // Limit of 2 s: record leaves 0.5 s, one pass reaches 1.5 s and the recording still runs.
        // The next reaches 2.5 s, past the limit, and the recording stops by itself.
        String path = rec.record("limit.mp4", 2, false);
        rec.pass(1);
        assertEquals("success(true)", rec.call("isRecording", null).toString());
        rec.pass(1);
        assertEquals("recordingStopped", rec.eventNames().get(rec.events.size() - 1));
        assertEquals("success(false)", rec.call("isRecording", null).toString());
        assertTrue(new File(path + ".done").exists());
        // The stop at the limit is logged as stage 1005 with err_code 0.
        AppHarness.received(StandInServers.clientLogs(), "uuid", "u-limit.mp4", "stage", 1005, "err_code", 0);
    }

    @Test
    public void internalAudioIsWrittenBesideTheVideoEvenWhenSavedWhilePaused() throws Exception {
        // A path without an extension: the video goes to path plus .mp4 and the system audio to
        // path plus .aac.
        String path = rec.record("audio", 60, true);
        // The audio is written by a thread of its own, so this waits in real time instead of
        // moving the clock.
        assertTrue(RecordingHarness.waitForBytes(new File(path + ".aac")) > 0);
        rec.pass(1);
        rec.broadcast("LSPauseRecording");
        // While paused the audio writer waits without spinning.
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        // The audio mixer's writer thread, whose CPU time is read before and after a real 300 ms
        // sleep.
        long writer = rec.service.recorder.audioMixer.writerThread.getId();
        long cpuNs = threads.getThreadCpuTime(writer);
        Thread.sleep(300);
        // Less than 100 ms of CPU time (100_000_000 ns) in 300 ms of sleep; a busy loop would use
        // close to all of it.
        assertTrue(threads.getThreadCpuTime(writer) - cpuNs < 100_000_000L);
        // Stopped while still paused, and both files must still be finished and marked done.
        rec.broadcast("LSStopRecording");
        assertEquals("recordingStopped", rec.eventNames().get(rec.events.size() - 1));
        assertTrue(new File(path + ".mp4").length() > 0);
        assertTrue(new File(path + ".aac").length() > 0);
        assertTrue(new File(path + ".done").exists());
        List<JSONObject> telemetry = RecordingHarness.telemetry(path);
        // The final line lists the video file first and the audio file second.
        JSONArray files = telemetry.get(telemetry.size() - 1).getJSONArray("files");
        assertEquals(path + ".mp4", files.getJSONObject(0).getString("path"));
        assertEquals(path + ".aac", files.getJSONObject(1).getString("path"));
        // At least one sample line must carry an audio field.
        boolean audioSampled = false;
        for (JSONObject line : telemetry) {
            audioSampled |= line.optString("type").equals("sample") && line.has("audio");
        }
        assertTrue(audioSampled);
    }
}
