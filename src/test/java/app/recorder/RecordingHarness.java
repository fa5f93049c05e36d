/*
 * A JUnit rule that sets up, around each test, a temporary folder and an AppHarness app whose
 * lusun_recorder_event events it collects. It holds the steps recording tests repeat: consent,
 * startRecording with fixed arguments, moving the clock, broadcasts and reading results. consent
 * must succeed before service is set, and broadcast and record depend on it. Telemetry and audio
 * are written on threads of their own. So telemetry and waitForBytes poll the file system in real
 * time for up to five seconds, and pass first drains the telemetry looper.
 */
package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppHarness.args;

import android.content.Intent;
import android.os.Looper;

import com.lusun.app.recorder.lusun_recorder.LSRecorderService;

import io.flutter.embedding.engine.MethodReply;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import testing.AppHarness;

/**
 * A JUnit rule: the app (AppHarness, with the device's stand-ins) around a recording; files go to a
 * temporary folder.
 */
final class RecordingHarness extends ExternalResource {
    /**
     * Not a rule itself, so before and after create and delete it; it is deleted only after the
     * app is closed.
     */
    final TemporaryFolder folder = new TemporaryFolder();
    /**
     * The app under test, started in before and closed in after.
     */
    AppHarness app;
    /**
     * Every event in arrival order; tests may clear it between recordings.
     */
    List<Object> events;
    /**
     * Null until a consent succeeds; the same service then serves every later recording of the
     * test.
     */
    LSRecorderService service;

    @Override
    protected void before() throws IOException {
        folder.create();
        app = AppHarness.start();
        events = app.listen("lusun_recorder_event");
    }

    @Override
    protected void after() {
        app.close();
        folder.delete();
    }

    MethodReply call(String method, Object arguments) {
        return app.call("lusun_recorder", method, arguments);
    }

    /** The consent; the first one starts the recording service. */
    MethodReply consent() {
        MethodReply reply = call("createScreenCapture", args("fullDisplayOnly", false));
        if (reply.getStatus() == MethodReply.Status.SUCCESS) {
            // Set only on success, so after a failed consent it keeps its earlier value, null in a
            // fresh test.
            service = app.service(LSRecorderService.class);
        }
        return reply;
    }

    String path(String name) {
        return new File(folder.getRoot(), name).getPath();
    }

    /** Consent, start, the 3-second countdown and half a second more (the clock creeps a little at each step). */
    String record(String name, int duration, boolean systemAudio) {
        String path = path(name);
        assertEquals("success(null)", consent().toString());
        assertEquals("success(null)", startRecording(path, duration, systemAudio).toString());
        // Three seconds of countdown plus half a second, enough for the started event despite the
        // clock's creep. Tests count their recorded time from that 0.5 s.
        pass(3.5);
        // The message lists the event names if the start never came.
        assertTrue(eventNames().toString(), eventNames().contains("recordingStarted"));
        return path;
    }

    MethodReply startRecording(String path, int duration, boolean systemAudio) {
        return call("startRecording", args("uuid", "u-" + new File(path).getName(), "path", path, "camera", false,
                "microphone", false, "duration", duration, "reverse", false, "beauty", false, "landscape", false,
                "recordSystemAudio", systemAudio, "width", 720, "height", 1280));
    }

    /** Lets {@code seconds} pass on Robolectric's clock, running what comes due on the main looper. */
    void pass(double seconds) {
        // Drained first so telemetry posted at the old time reads that time; otherwise it would
        // read the clock after the jump.
        settleTelemetry();
        // Seconds become whole milliseconds: 3.5 gives 3500 ms, and anything finer than a
        // millisecond is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        app.idle();
    }

    /** Lets the telemetry thread run what was posted to it, so it reads the clock before the clock moves on. */
    private void settleTelemetry() {
        ScreenRecorder recorder = service == null ? null : service.recorder;
        // Nothing to do before consent or once the recording's thread has ended.
        if (recorder != null && recorder.sink.telemetryThread.isAlive()) {
            try {
                // Runs only what that looper already has; a looper that is quitting throws
                // IllegalStateException, caught below.
                shadowOf(recorder.sink.telemetryThread.getLooper()).idle();
            } catch (IllegalStateException quitting) {
                // the recording has ended and its thread is going away
            }
        }
    }

    /** Sends a broadcast as the notification's buttons (or the system) do, and delivers it. */
    void broadcast(String action) {
        // Sent from the service's context, then delivered by idling, so the reaction has happened
        // when this returns.
        service.sendBroadcast(new Intent(action));
        app.idle();
    }

    List<String> eventNames() {
        return events.stream().map(event -> (String) ((Map<?, ?>) event).get("name")).toList();
    }

    /** The telemetry of a recording once its final event is written (its thread writes it). */
    static List<JSONObject> telemetry(String path) throws Exception {
        File file = new File(path + ".telemetry.ndjson");
        // Polls every 20 ms, for up to 5000 ms in all, until the final line appears. After that it
        // reads whatever is there, and the test's own assertions report what is missing.
        for (int waited = 0; waited < 5000; waited += 20) {
            if (file.exists() && new String(Files.readAllBytes(file.toPath())).contains("\"type\":\"final\"")) {
                break;
            }
            Thread.sleep(20);
        }
        List<JSONObject> lines = new ArrayList<>();
        // Every line is one JSON object; a line that is not valid JSON makes the JSONObject
        // constructor throw.
        for (String line : Files.readAllLines(file.toPath())) {
            lines.add(new JSONObject(line));
        }
        return lines;
    }

    /** Waits (real time: the audio writer is a thread) until the file has bytes. */
    static long waitForBytes(File file) throws InterruptedException {
        // Returns 0 if the file is still empty, or absent, after 5 s.
        for (int waited = 0; waited < 5000 && file.length() == 0; waited += 20) {
            Thread.sleep(20);
        }
        return file.length();
    }
}
