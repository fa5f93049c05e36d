/*
 * Covers the life of a recording through the lusun_recorder channel. Consent comes through
 * createScreenCapture, then the start, the 3-2-1 countdown on the overlay, isRecording and the
 * stop. It also covers each way a start fails: no consent, a failed or refused consent, a service
 * not yet connected, an output that cannot be opened. A stop during the countdown is covered too.
 * RecordingHarness supplies the app and the clock. Where the consent screen's answer must be
 * chosen, a test calls the messenger itself and answers the screen through ShadowActivity.
 */
package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppHarness.args;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.TextView;

import com.lusun.app.recorder.lusun_recorder.LSOverlayService;
import com.lusun.app.recorder.lusun_recorder.R;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.MethodReply;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testing.DeviceRecorder;

/** Consent, startRecording with its countdown, isRecording, stopRecording, through the channel. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    @Rule
    public final RecordingHarness rec = new RecordingHarness();

    @Test
    public void consentStartCountdownStopThroughTheChannel() throws Exception {
        assertEquals("success(null)", rec.consent().toString());
        // The service is in the foreground with the recording notification, and keeps the overlay service bound.
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // After consent the service is in the foreground, on channel LSNotification with id 10010,
        // the id RecordingControlsTest reads the notification by.
        assertEquals("LSNotification", shadowOf(rec.service).getLastForegroundNotification().getChannelId());
        assertEquals(10010, shadowOf(rec.service).getLastForegroundNotificationId());
        assertTrue(manager.getNotificationChannel("LSNotification") != null);
        Intent overlay = new Intent(rec.service, LSOverlayService.class);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> overlay.getComponent().equals(i.getComponent())));
        // The overlay service is both started and bound through the service's overlayConnection.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(rec.service.overlayConnection));

        String path = rec.path("one.mp4");
        assertEquals("success(null)", rec.startRecording(path, 60, false).toString());
        // Right after the start only the countdown event has come, yet isRecording is already
        // true.
        assertEquals(List.of("recordingCountdown"), rec.eventNames());
        assertEquals("success(true)", rec.call("isRecording", null).toString());
        // The countdown view is the overlay's lazily made view; its digits are read as the clock
        // moves.
        View countdown = (View) rec.service.overlayLazy.getValue().overlayView.getValue();
        TextView digits = countdown.findViewById(R.id.countdown_text);
        assertEquals("3", digits.getText().toString());
        rec.pass(1.5);
        // The digit changes on each whole second: at 1.5 s it shows 2, at 2.5 s it shows 1, and at
        // 3.5 s the recording has started.
        assertEquals("2", digits.getText().toString());
        rec.pass(1);
        assertEquals("1", digits.getText().toString());
        assertEquals(List.of("recordingCountdown"), rec.eventNames());
        rec.pass(1);
        assertEquals(List.of("recordingCountdown", "recordingStarted"), rec.eventNames());
        // Once recording starts the overlay is detached, and the LSRecorderStartRecording
        // broadcast has gone out.
        assertFalse(rec.service.overlayLazy.getValue().attached);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "LSRecorderStartRecording".equals(i.getAction())));
        assertEquals("success(true)", rec.call("isRecording", null).toString());

        // enableCameraForegroundService renews the foreground notification with the camera type.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Notification before = shadowOf(rec.service).getLastForegroundNotification();
        assertEquals("success(null)", rec.call("enableCameraForegroundService", null).toString());
        // A new Notification object shows that startForeground was called again.
        assertTrue(before != shadowOf(rec.service).getLastForegroundNotification());
        assertTrue((rec.service.getForegroundServiceType() & ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA) != 0);

        rec.pass(2);
        assertEquals("success(null)", rec.call("stopRecording", null).toString());
        assertEquals(List.of("recordingCountdown", "recordingStarted", "recordingStopped"), rec.eventNames());
        assertEquals("success(false)", rec.call("isRecording", null).toString());
        // A normal stop leaves .done and no .cancel.
        assertTrue(new File(path + ".done").exists());
        assertFalse(new File(path + ".cancel").exists());
    }

    @Test
    public void startingWithoutConsentOrAfterAFailedOneFails() {
        String path = rec.path("none.mp4");
        // Before any consent, the start fails with START_RECORDING_ERROR.
        assertEquals("START_RECORDING_ERROR", rec.startRecording(path, 60, false).getErrorCode());
        // The consent screen ends with a result other than OK or canceled.
        MethodReply failed = rec.app.messenger().invokeMethod("lusun_recorder", "createScreenCapture", args("fullDisplayOnly", true));
        ShadowActivity.IntentForResult consent = shadowOf(rec.app.activity()).getNextStartedActivityForResult();
        shadowOf(rec.app.activity()).callOnActivityResult(consent.requestCode, 1, null);
        rec.app.idle();
        assertEquals("CREATE_SCREEN_CAPTURE_ERROR", failed.getErrorCode());
        rec.app.refuseSystemScreens();
        // After refuseSystemScreens the consent ends as CREATE_SCREEN_CAPTURE_CANCELED, and a
        // start still fails.
        assertEquals("CREATE_SCREEN_CAPTURE_CANCELED", rec.consent().getErrorCode());
        assertEquals("START_RECORDING_ERROR", rec.startRecording(path, 60, false).getErrorCode());
        assertEquals("success(false)", rec.call("isRecording", null).toString());
        assertTrue(rec.events.isEmpty());
        // No event was sent and no service was started by any of the failed attempts.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().isEmpty());
    }

    @Test
    public void startingBeforeTheServiceIsConnectedFails() {
        // Called directly, so the main looper does not run after it.
        MethodReply consent = rec.app.messenger().invokeMethod("lusun_recorder", "createScreenCapture", args("fullDisplayOnly", false));
        ShadowActivity.IntentForResult screen = shadowOf(rec.app.activity()).getNextStartedActivityForResult();
        // Answers the consent screen with RESULT_OK and an empty intent.
        shadowOf(rec.app.activity()).callOnActivityResult(screen.requestCode, Activity.RESULT_OK, new Intent());
        // The consent already reports success, but the service's connection has not been delivered
        // yet, so the start must fail.
        assertEquals("success(null)", consent.toString());
        // The service's connection is still to come (the main looper has not run).
        assertEquals("START_RECORDING_ERROR", rec.startRecording(rec.path("early.mp4"), 60, false).getErrorCode());
    }

    @Test
    public void theConsentIsAnsweredAfterTheActivityIsReattached() {
        FlutterEngine engine = rec.app.activity().getFlutterEngine();
        engine.detachFromActivityForConfigChanges();
        // Detaching for a configuration change and attaching again must leave the consent path
        // working.
        engine.attachToActivity(rec.app.activity());
        assertEquals("success(null)", rec.consent().toString());
    }

    @Test
    public void stoppingDuringTheCountdownReleasesTheRecording() {
        rec.consent();
        // Started with system audio, so both the recorder and the audio muxer are set up for the
        // countdown.
        assertEquals("success(null)", rec.startRecording(rec.path("countdown"), 60, true).toString());
        // The recorder and the audio muxer were never started: their stop() throws.
        rec.broadcast("LSStopRecording");
        assertEquals("success(false)", rec.call("isRecording", null).toString());
        // Only one display remains, so the stop did not leave a capture display behind.
        assertEquals(1, RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplays().length);
    }

    @Test
    public void aMicrophoneSourceThatFailsToPrepareGivesWayToTheNext() {
        // Makes VOICE_COMMUNICATION fail to prepare; the recorder must fall back to the next
        // source.
        DeviceRecorder.busySources.add(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        rec.consent();
        assertEquals("success(null)", rec.call("startRecording", args("uuid", "u-mic", "path", rec.path("mic.mp4"), "camera", false,
                "microphone", true, "duration", 60, "reverse", false, "beauty", false, "landscape", false,
                "recordSystemAudio", false, "width", 720, "height", 1280)).toString());
        // The source kept after the fallback is DEFAULT.
        assertEquals(Integer.valueOf(MediaRecorder.AudioSource.DEFAULT), rec.service.recorder.audioSource);
    }

    @Test
    public void aStartThatFailsIsCancelled() throws Exception {
        rec.consent();
        // The recorder can't open its output: a directory has the name.
        String path = rec.folder.newFolder("taken.mp4").getPath();
        assertEquals("START_RECORDING_ERROR", rec.startRecording(path, 60, false).getErrorCode());
        // The failed start sends only recordingCancelled, with no countdown event before it.
        assertEquals(List.of("recordingCancelled"), rec.eventNames());
        assertEquals("success(false)", rec.call("isRecording", null).toString());
    }
}
