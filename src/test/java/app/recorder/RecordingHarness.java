package app.recorder;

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
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaRecorder;

import testing.AppHarness;

/**
 * The app with the system around a recording: the app's services run as the system runs them (a
 * bind creates and binds the real service, a start request reaches its onStartCommand), the device's
 * recorder writes its output file, the audio service registers playback-capture policies, and
 * captured audio comes at the pace of a device. Tests use it with @Config(shadows = {DeviceRecorder,
 * AudioService}).
 */
final class RecordingHarness {
    final AppHarness app;
    final List<Object> events;
    LSRecorderService service;

    private RecordingHarness() {
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowAudioRecord.setSource(new PacedAudio());
        app = AppHarness.start();
        events = app.listen("lusun_recorder_event");
    }

    static RecordingHarness start() {
        return new RecordingHarness();
    }

    void close() {
        app.close();
        ShadowAudioRecord.clearSource();
        System.clearProperty("robolectric.bindRealServices");
    }

    MethodReply call(String method, Object arguments) {
        return app.call("lusun_recorder", method, arguments);
    }

    /** The consent; the first one starts the service, whose start request the system then delivers. */
    MethodReply consent() {
        MethodReply reply = call("createScreenCapture", args("fullDisplayOnly", false));
        if (service == null && reply.getStatus() == MethodReply.Status.SUCCESS) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            RecorderPlugin plugin = (RecorderPlugin) ((ServiceConnectionImpl) shadowOf(RuntimeEnvironment.getApplication())
                    .getBoundServiceConnections().get(0)).target;
            service = ((RecorderServiceStub) plugin.recorder).getService();
            if (started.getComponent().equals(new Intent(service, LSRecorderService.class).getComponent())) {
                service.onStartCommand(started, 0, 1);
            }
            app.idle();
        }
        return reply;
    }

    MethodReply startRecording(String path, int duration, boolean systemAudio) {
        return call("startRecording", args("uuid", "u-" + new File(path).getName(), "path", path, "camera", false,
                "microphone", false, "duration", duration, "reverse", false, "beauty", false, "landscape", false,
                "recordSystemAudio", systemAudio, "width", 720, "height", 1280));
    }

    /** Lets {@code seconds} pass on Robolectric's clock, running what comes due on the main looper. */
    void pass(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        app.idle();
    }

    /** Sends a broadcast as the notification's buttons (or the system) do, and delivers it. */
    void broadcast(String action) {
        service.sendBroadcast(new Intent(action));
        app.idle();
    }

    List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (Object event : events) {
            names.add((String) ((Map<?, ?>) event).get("name"));
        }
        return names;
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
