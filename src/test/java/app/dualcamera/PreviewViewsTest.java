/*
 * Exercises the two platform views and the orientation stream that the plugin registrant sets up,
 * creating views through the harness messenger just as Flutter does. Dual-camera tests add shadow
 * cameras and grant or deny permission, then step the view's camera thread and the UI thread in
 * turns before reading runtimes, the status text and the MediaRecorder shadow. Video tests
 * register shadow media info, prepare a player by hand and read the per-view channel's playback
 * state. The orientation test feeds accelerometer events and checks that only changes are sent.
 */
package app.dualcamera;

import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;
import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT;
import static io.flutter.embedding.engine.MethodReply.Status.NOT_IMPLEMENTED;
import static io.flutter.embedding.engine.MethodReply.Status.SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppHarness.args;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import io.flutter.embedding.engine.MethodReply;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class PreviewViewsTest {
    /**
     * These must equal the view-type constants in PluginRegistrant; each view's channel name is
     * built from them.
     */
    private static final String DUAL = "com.lusun.app/dual_camera_preview";
    private static final String VIDEO = "com.lusun.app/native_video_preview";
    private AppHarness h;

    @Before
    public void setUp() {
        h = AppHarness.start();
    }

    @After
    public void tearDown() {
        h.close();
    }

    private void addCamera(String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(characteristics)).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(h.activity().getSystemService(CameraManager.class)).addCamera(id, characteristics);
    }

    /** Creates the dual-camera view as Flutter does and lets its camera thread and the UI thread run. */
    private DualCameraPreview dualPreview(int id) {
        // Null creation arguments: the dual view needs none.
        DualCameraPreview preview = (DualCameraPreview) h.messenger().createPlatformView(DUAL, id, null);
        // Four alternating rounds let work hop between the camera thread and the UI thread several
        // times, enough here for both cameras to open, their sessions to form and the status view
        // to update.
        for (int i = 0; i < 4; i++) {
            shadowOf(preview.handler.getLooper()).idle();
            h.idle();
        }
        return preview;
    }

    @Test
    public void dualPreviewOpensBothCamerasAndRecordsThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addCamera("0", LENS_FACING_BACK);
        addCamera("1", LENS_FACING_FRONT);
        DualCameraPreview preview = dualPreview(1);
        // Camera ids follow the facing set in addCamera, not the order of the ids.
        assertEquals("0", preview.backRuntime.device.getId());
        assertEquals("1", preview.frontRuntime.device.getId());
        assertNotNull(preview.backRuntime.session);
        assertNotNull(preview.frontRuntime.session);
        // The status view is hidden only when both sessions exist; compare
        // dualPreviewShowsWhyItCannotStart.
        assertEquals(View.GONE, preview.statusView.getVisibility());

        // Each dual view answers on its own channel: the view type, an underscore, then the view
        // id.
        String channel = DUAL + "_1";
        String path = new File(h.activity().getCacheDir(), "dual.mp4").getPath();
        // An odd width is requested to check the size adjustment below.
        MethodReply start = h.call(channel, "startRecording", args("path", path, "microphone", true, "width", 721, "height", 1280));
        assertEquals(SUCCESS, start.getStatus());
        // The recorder sits in a private field of the renderer, so it is read by reflection.
        MediaRecorder recorder = ReflectionHelpers.getField(preview.renderer, "recorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(path, shadow.getOutputPath());
        // The requested 721 reaches the recorder as 720, so the width is adjusted down before
        // recording starts.
        assertEquals(720, shadow.getVideoWidth());
        assertEquals(1280, shadow.getVideoHeight());
        // microphone true selects the MIC source; video comes from a surface the renderer draws
        // into.
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals(MediaRecorder.VideoSource.SURFACE, shadow.getVideoSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());

        assertEquals(SUCCESS, h.call(channel, "stopRecording", null).getStatus());
        // stopRecording releases the recorder rather than only stopping it, so each start needs a
        // new recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
    }

    @Test
    public void recordingFailuresAnswerDualCameraRecordingError() {
        // No cameras are added and no permission is granted, so recording is exercised without any
        // open camera.
        dualPreview(2);
        String channel = DUAL + "_2";
        // A missing path is refused with the view's recording error code.
        MethodReply noPath = h.call(channel, "startRecording", args("microphone", false, "width", 640, "height", 480));
        assertEquals("DUAL_CAMERA_RECORDING_ERROR", noPath.getErrorCode());

        String path = new File(h.activity().getCacheDir(), "dual.mp4").getPath();
        // Omitting microphone still starts; the key is optional.
        assertEquals(SUCCESS, h.call(channel, "startRecording", args("path", path, "width", 640, "height", 480)).getStatus());
        // A start while already recording is refused with the same error code, and the running
        // recording is left alone.
        MethodReply again = h.call(channel, "startRecording", args("path", path, "width", 640, "height", 480));
        assertEquals("DUAL_CAMERA_RECORDING_ERROR", again.getErrorCode());
        assertEquals(SUCCESS, h.call(channel, "stopRecording", null).getStatus());
        // A second stop with nothing recording still succeeds.
        assertEquals(SUCCESS, h.call(channel, "stopRecording", null).getStatus());
    }

    @Test
    public void dualPreviewShowsWhyItCannotStart() {
        // Permission is checked before any camera is opened, so no runtime is created.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        addCamera("0", LENS_FACING_BACK);
        addCamera("1", LENS_FACING_FRONT);
        DualCameraPreview refused = dualPreview(3);
        assertEquals(View.VISIBLE, refused.statusView.getVisibility());
        // The denied-permission text is shown in the status view.
        assertEquals("无法获取摄像头权限", refused.statusView.getText().toString());
        assertNull(refused.backRuntime);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With only the back camera left, the view refuses to run one camera alone: a different
        // message is shown and even the back camera stays closed.
        shadowOf(h.activity().getSystemService(CameraManager.class)).removeCamera("1");
        DualCameraPreview backOnly = dualPreview(4);
        assertEquals("当前设备不支持前后摄像头同时预览", backOnly.statusView.getText().toString());
        assertNull(backOnly.backRuntime);
    }

    private Map<?, ?> state(String channel) {
        // Reads the playback state as a map of fields such as isReady, isPlaying, positionMs and
        // durationMs.
        return (Map<?, ?>) h.call(channel, "getPlaybackState", null).getResult();
    }

    @Test
    public void videoPreviewPlaysTheFileAndAnswersItsCalls() throws Exception {
        File file = new File(h.activity().getCacheDir(), "clip.mp4");
        // The file only has to exist; ShadowMediaPlayer takes the 5000 ms duration and zero
        // preparation delay from the MediaInfo registered below, not from these bytes.
        Files.write(file.toPath(), new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // A file Uri is passed as a string; the assert below shows it is handed to the VideoView
        // as a plain path, while the https URL in the next test is set as a URI.
        PlatformVideoView view = (PlatformVideoView) h.messenger().createPlatformView(VIDEO, 5, args("videoUrl", Uri.fromFile(file).toString()));
        ShadowVideoView videoView = shadowOf(view.videoView);
        assertEquals(file.getPath(), videoView.getVideoPath());

        String channel = VIDEO + "_5";
        assertEquals(false, state(channel).get("isReady"));
        // Seek and play are accepted before the player is prepared.
        assertEquals(SUCCESS, h.call(channel, "seekTo", args("positionMs", 1500)).getStatus());
        assertEquals(SUCCESS, h.call(channel, "play", null).getStatus());

        // The VideoView's player has read the file: it hands the prepared player to its listener.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(file.getPath());
        player.prepare();
        videoView.setDuration(player.getDuration());
        videoView.getOnPreparedListener().onPrepared(player);

        Map<?, ?> playing = state(channel);
        assertEquals(true, playing.get("isReady"));
        assertEquals(true, playing.get("isPlaying"));
        // The seek made before prepare is kept and reported once the player is ready.
        assertEquals(1500, playing.get("positionMs"));
        // The duration comes from the shadow media info registered above.
        assertEquals(5000, playing.get("durationMs"));
        assertEquals(false, playing.get("hasError"));
        // viewId echoes the id the view was created with.
        assertEquals(5, playing.get("viewId"));

        assertEquals(SUCCESS, h.call(channel, "pause", null).getStatus());
        assertEquals(false, state(channel).get("isPlaying"));
        assertEquals(SUCCESS, h.call(channel, "setPlaybackSpeed", args("speed", 3.0)).getStatus());
        // Speed is capped: the requested 3.0 is stored as 2.0.
        assertEquals(2.0f, view.playbackSpeed, 0f);
        h.call(channel, "seekTo", args("positionMs", -500));
        // A negative seek is clamped to position 0.
        assertEquals(0, state(channel).get("positionMs"));
        // stop is not a handled method on this channel.
        assertEquals(NOT_IMPLEMENTED, h.call(channel, "stop", null).getStatus());
    }

    @Test
    public void videoPreviewReportsErrorsAndStopsServingOnceDisposed() {
        // Nothing is loaded from the network; the shadow only records the URI.
        PlatformVideoView view = (PlatformVideoView) h.messenger().createPlatformView(VIDEO, 6, args("videoUrl", "https://example.invalid/clip.mp4"));
        ShadowVideoView videoView = shadowOf(view.videoView);
        assertEquals("https://example.invalid/clip.mp4", videoView.getVideoURIString());
        // The error listener is fired by hand with what=1 and extra=-1004, which appear in
        // errorText in that order.
        videoView.getOnErrorListener().onError(new MediaPlayer(), 1, -1004);
        String channel = VIDEO + "_6";
        Map<?, ?> failed = state(channel);
        assertEquals(true, failed.get("hasError"));
        assertEquals("what=1 extra=-1004", failed.get("errorText"));
        // An error before prepare leaves isReady false.
        assertEquals(false, failed.get("isReady"));

        // disposePlatformView returns true for a known id, and the view suspends its VideoView as
        // it is disposed.
        assertTrue(h.messenger().disposePlatformView(6));
        assertEquals(ShadowVideoView.SUSPEND, videoView.getCurrentVideoState());
        // The disposed view has released its channel.
        assertEquals(NOT_IMPLEMENTED, h.call(channel, "getPlaybackState", null).getStatus());
    }

    private static void tilt(SensorManager manager, Sensor sensor, float x, float y) {
        // Builds one accelerometer reading with z at 0, so only x and y decide the orientation.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, y, 0f}).build());
    }

    @Test
    public void orientationStreamSendsEachChange() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = context.getSystemService(SensorManager.class);
        // The shadow sensor manager has no accelerometer until one is added here.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Auto-rotate starts on so the first tilts are reported as they come.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // Subscribes to the orientation channel and gathers every event it receives into the
        // returned list.
        List<Object> events = h.listen("com.lusun.app/orientation");

        tilt(sensors, accelerometer, -9.8f, 0f); // 90 degrees
        tilt(sensors, accelerometer, 0f, 9.8f); // 0 degrees
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        tilt(sensors, accelerometer, -9.8f, 0f); // 90 degrees with auto-rotate off stays portrait
        // Only changes are sent: with auto-rotate off the third tilt maps to portrait, the value
        // already sent, so no third event arrives.
        assertEquals(Arrays.asList("landscape", "portrait"), events);

        h.messenger().cancel("com.lusun.app/orientation", null);
        // Cancelling the stream unregisters the sensor listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
