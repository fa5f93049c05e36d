package app.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppHarness.args;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import io.flutter.embedding.engine.MethodReply;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServers;
import testing.AppHarness;

/** The file jobs of the lusun_recorder channel, on files the test makes and registers with Robolectric's media shadows. */
@RunWith(RobolectricTestRunner.class)
public class RecorderFileJobsTest {
    /**
     * Gives each test its own empty directory, removed afterwards, so file names such as clip.mp4
     * can repeat from test to test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started before each test and closed after it; every channel call of the test goes through
     * it.
     */
    private AppHarness h;

    @Before
    public void setUp() {
        h = AppHarness.start();
    }

    @After
    public void tearDown() {
        h.close();
    }

    /**
     * Writes the bytes under name in the temporary folder and answers the path. The bytes matter
     * only where a size is checked, as compressVideo does with 300_000 of them. What the media
     * APIs report comes from what the test registers for the path.
     */
    private String file(String name, byte[] content) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content);
        return file.getPath();
    }

    /**
     * The arguments are built from alternating keys and values, so call("log", "stage", 3) sends
     * stage 3 alone. The assertion fails at once on a reply that is still pending, so callers can
     * read status, result or error right away.
     */
    private MethodReply call(String method, Object... keysAndValues) {
        MethodReply reply = h.call("lusun_recorder", method, args(keysAndValues));
        assertTrue(method + " answered", reply.isDone());
        return reply;
    }

    @Test
    public void logPostsTheStagePlus1000WithTheToken() throws Exception {
        // Token and user agent set here must show up on the later log request, the token as a
        // Bearer authorization value.
        call("setToken", "token", "tok-5", "env", "test", "userAgent", "UA-5");
        assertEquals(MethodReply.Status.SUCCESS, call("log", "stage", 3, "code", 7, "msg", "boom", "uuid", "u-log").getStatus());
        // The log call sent stage 3 and the server is searched for stage 1003: the log adds 1000
        // to the stage it is given.
        Map<String, String> log = AppHarness.received(StandInServers.clientLogs(), "uuid", "u-log", "stage", 1003);
        assertEquals("api.secondary.example", log.get("host"));
        assertEquals("Bearer tok-5", log.get("authorization"));
        assertEquals("UA-5", log.get("userAgent"));
        JSONObject body = new JSONObject(log.get("body"));
        assertEquals(7, body.getInt("err_code"));
        assertEquals("boom", body.getString("err_msg"));

        // A call without its arguments is answered with an error.
        assertEquals(MethodReply.Status.ERROR, call("log", "stage", 3).getStatus());
    }

    @Test
    public void generateThumbnailWritesTheFirstFrameToTheCache() throws Exception {
        String video = file("clip.mp4", new byte[16]);
        // One 8 x 8 bitmap at time 0 is the frame the retriever hands back for this path.
        ShadowMediaMetadataRetriever.addFrame(video, 0L, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        File thumbnail = new File((String) call("generateThumbnail", "path", video).getResult());
        // The answer is a path in the activity's cache directory; a non-zero length shows an image
        // was actually written there.
        assertEquals(h.activity().getCacheDir(), thumbnail.getParentFile());
        assertTrue(thumbnail.length() > 0);

        // A file with no readable frame answers "".
        assertEquals("", call("generateThumbnail", "path", file("empty.mp4", new byte[4])).getResult());
    }

    @Test
    public void getVideoDurationAnswersMillisecondsOrNullWithoutEntry() throws Exception {
        String video = file("clip.mp4", new byte[16]);
        // The duration metadata is a string; the reply is that string parsed to the long 1234, in
        // milliseconds.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "1234");
        assertEquals(1234L, call("getVideoDuration", "path", video).getResult());

        // No duration is registered for bare.mp4. The reply is still a success, with a null result
        // instead of an error.
        MethodReply noEntry = call("getVideoDuration", "path", file("bare.mp4", new byte[4]));
        assertEquals(MethodReply.Status.SUCCESS, noEntry.getStatus());
        assertNull(noEntry.getResult());
    }

    @Test
    public void getVideoDurationErrors() throws Exception {
        // Both failures below share the error code VIDEO_DURATION, so only the message tells a
        // missing argument apart from an unreadable file.
        MethodReply noPath = call("getVideoDuration");
        assertEquals("VIDEO_DURATION", noPath.getErrorCode());
        assertEquals("Missing path", noPath.getErrorMessage());

        String broken = file("broken.mp4", new byte[4]);
        // Makes the retriever throw for this data source; the channel turns that into the error
        // rather than a crash.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken), new IllegalArgumentException("bad"));
        MethodReply unreadable = call("getVideoDuration", "path", broken);
        assertEquals("VIDEO_DURATION", unreadable.getErrorCode());
        assertEquals("Cannot read video duration", unreadable.getErrorMessage());
    }

    @Test
    public void muxVideoAudioMergesBothInputsAndDeletesThem() throws Exception {
        // The output path. Its inputs are named after it with .mp4 and .aac appended: rec.mp4.mp4
        // and rec.mp4.aac.
        String path = new File(folder.getRoot(), "rec.mp4").getPath();
        byte[] video = {1, 2, 3, 4};
        byte[] audio = {9, 8, 7};
        // Each input gets one track whose sample data is the file's own bytes, so the output shows
        // which input went where.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file("rec.mp4.mp4", video)),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 64), video);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file("rec.mp4.aac", audio)),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), audio);

        MethodReply reply = call("muxVideoAudio", "id", "u1", "path", path);
        assertEquals(MethodReply.Status.SUCCESS, reply.getStatus());
        // The output holds the video samples 1, 2, 3, 4 followed by the audio samples 9, 8, 7.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 9, 8, 7}, Files.readAllBytes(new File(path).toPath()));
        // After a successful mux, both inputs are deleted.
        assertFalse(new File(path + ".mp4").exists());
        assertFalse(new File(path + ".aac").exists());
    }

    @Test
    public void muxVideoAudioWithoutInputsAnswersAnErrorAndLogsIt() throws Exception {
        String path = new File(folder.getRoot(), "none.mp4").getPath();
        // With neither input present, the reply's error code is ScreenRecordingMuxer. A client log
        // with stage 1010 and err_code 1 reaches the server, with the call's id as its uuid.
        assertEquals("ScreenRecordingMuxer", call("muxVideoAudio", "id", "u-mux", "path", path).getErrorCode());
        AppHarness.received(StandInServers.clientLogs(), "uuid", "u-mux", "stage", 1010, "err_code", 1);
    }

    @Test
    public void compressVideoReportsProgressAndAnswersTheCompressedFile() throws Exception {
        // Collects every event sent on lusun_recorder_event, in order of arrival.
        List<Object> events = h.listen("lusun_recorder_event");
        String source = file("clip.mp4", new byte[300_000]);
        // The result is named after the source with _compressed before the extension, in the same
        // folder. clip_compressing.mp4 is the name that must no longer exist once the job is done.
        File compressed = new File(folder.getRoot(), "clip_compressed.mp4");

        assertEquals(compressed.getAbsolutePath(), call("compressVideo", "id", "v1", "path", source).getResult());
        // Here the compressed file keeps the source's 300_000 bytes.
        assertEquals(300_000, compressed.length());
        assertFalse(new File(folder.getRoot(), "clip_compressing.mp4").exists());
        // Lets queued events reach the listener before the last one is read.
        h.idle();
        Map<?, ?> last = (Map<?, ?>) events.get(events.size() - 1);
        assertEquals("compressVideo", last.get("name"));
        assertEquals("v1", last.get("id"));
        // The last event carries the job's name and id and a progress of exactly 100.0.
        assertEquals(100.0, ((Number) last.get("progress")).doubleValue(), 0.0);

        // An earlier result is answered at once, without compressing again.
        int seen = events.size();
        assertEquals(compressed.getAbsolutePath(), call("compressVideo", "id", "v1", "path", source).getResult());
        assertEquals(seen, events.size());
    }

    @Test
    public void compressVideoOfAMissingFileAnswersTheOriginalPath() {
        String path = new File(folder.getRoot(), "gone.mp4").getPath();
        // A source that does not exist is answered with its own path unchanged, and neither a
        // working file nor a result file is created.
        assertEquals(path, call("compressVideo", "id", "v2", "path", path).getResult());
        assertFalse(new File(folder.getRoot(), "gone_compressing.mp4").exists());
        assertFalse(new File(folder.getRoot(), "gone_compressed.mp4").exists());
    }
}
