package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppHarness.args;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.audiopolicy.AudioPolicy;
import android.os.Looper;

import com.lusun.app.recorder.lusun_recorder.LSRecorderService;

import io.flutter.embedding.engine.MethodReply;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaRecorder;

import testing.AppHarness;

/**
 * A JUnit rule: the app (AppHarness) with the device around a recording: the recorder writes its
 * output file, the audio service registers playback-capture policies, captured audio comes at a
 * device's pace; files go to a temporary folder. Use with @Config(shadows = {DeviceRecorder, AudioService}).
 */
final class RecordingHarness extends ExternalResource {
    final TemporaryFolder folder = new TemporaryFolder();
    AppHarness app;
    List<Object> events;
    LSRecorderService service;

    @Override
    protected void before() throws IOException {
        folder.create();
        ShadowAudioRecord.setSource(new PacedAudio());
        app = AppHarness.start();
        events = app.listen("lusun_recorder_event");
    }

    @Override
    protected void after() {
        app.close();
        ShadowAudioRecord.clearSource();
        folder.delete();
    }

    MethodReply call(String method, Object arguments) {
        return app.call("lusun_recorder", method, arguments);
    }

    /** The consent; the first one starts the recording service. */
    MethodReply consent() {
        MethodReply reply = call("createScreenCapture", args("fullDisplayOnly", false));
        if (reply.getStatus() == MethodReply.Status.SUCCESS) {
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
        pass(3.5);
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
        settleTelemetry();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        app.idle();
    }

    /** Lets the telemetry thread run what was posted to it, so it reads the clock before the clock moves on. */
    private void settleTelemetry() {
        ScreenRecorder recorder = service == null ? null : service.recorder;
        if (recorder != null && recorder.sink.telemetryThread.isAlive()) {
            try {
                shadowOf(recorder.sink.telemetryThread.getLooper()).idle();
            } catch (IllegalStateException quitting) {
                // the recording has ended and its thread is going away
            }
        }
    }

    /** Sends a broadcast as the notification's buttons (or the system) do, and delivers it. */
    void broadcast(String action) {
        service.sendBroadcast(new Intent(action));
        app.idle();
    }

    List<String> eventNames() {
        return events.stream().map(event -> (String) ((Map<?, ?>) event).get("name")).toList();
    }

    /** The telemetry of a recording once its final event is written (its thread writes it). */
    static List<JSONObject> telemetry(String path) throws Exception {
        File file = new File(path + ".telemetry.ndjson");
        for (int waited = 0; waited < 5000; waited += 20) {
            if (file.exists() && new String(Files.readAllBytes(file.toPath())).contains("\"type\":\"final\"")) {
                break;
            }
            Thread.sleep(20);
        }
        List<JSONObject> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath())) {
            lines.add(new JSONObject(line));
        }
        return lines;
    }

    /** Waits (real time: the audio writer is a thread) until the file has bytes. */
    static long waitForBytes(File file) throws InterruptedException {
        for (int waited = 0; waited < 5000 && file.length() == 0; waited += 20) {
            Thread.sleep(20);
        }
        return file.length();
    }

    /** Stand-in for the device's MediaRecorder: Robolectric's, plus the output file a device opens and writes. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        @Override
        @Implementation
        protected void prepare() {
            write(new byte[0]);
            super.prepare();
        }

        @Override
        @Implementation
        protected void start() {
            super.start();
            write(new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
        }

        private void write(byte[] bytes) {
            try {
                Files.write(new File(getOutputPath()).toPath(), bytes);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stand-in for the system's audio service as playback capture uses it: it registers the capture's policy. */
    @Implements(AudioManager.class)
    public static class AudioService extends ShadowAudioManager {
        @Implementation
        protected static int registerAudioPolicyStatic(AudioPolicy policy) {
            policy.setRegistration("playback-capture");
            return AudioManager.SUCCESS;
        }
    }

    /** Captured audio as a device gives it: a steady tone, no faster than 44.1 kHz mono 16-bit. */
    static final class PacedAudio implements ShadowAudioRecord.AudioRecordSource {
        @Override
        public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
            Arrays.fill(buffer, offset, offset + size, (byte) 16);
            return pace(size, size / 2);
        }

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            Arrays.fill(buffer, offset, offset + size, (short) 4112);
            return pace(size, size);
        }

        private static int pace(int count, int samples) {
            try {
                Thread.sleep(Math.max(1, samples * 1000L / 44100));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return count;
        }
    }
}
