package uploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppHarness.args;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.flutter.embedding.engine.MethodReply;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServers;
import testing.AppHarness;

/** lusun_uploader through MainActivity, against the API and OSS stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UploaderPluginTest {
    private static final String CHANNEL = "lusun_uploader";
    private AppHarness h;

    @Before
    public void setUp() {
        h = AppHarness.start();
    }

    @After
    public void tearDown() {
        StandInServers.releaseParts();
        h.close();
    }

    /**
     * A fixed seed gives the same bytes on every run, and different seeds give files that can be
     * told apart. The diagnostic test relies on this to see which file was kept.
     */
    private File file(String name, int size, int seed) throws Exception {
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        File file = new File(h.activity().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private void waitFor(BooleanSupplier condition) {
        // Polls at most 1500 times with 10 ms idles, about 15 s of idled time. It then checks once
        // more, so a timeout fails the assertion instead of hanging.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            h.idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private MethodReply upload(String id, String key, File file, Object... more) {
        // The id, key and path are put after the extras, so an extra with one of those names
        // cannot override them. Only other names, such as up-4's token, env and userAgent, come
        // through.
        Map<String, Object> args = args(more);
        args.putAll(args("id", id, "key", key, "path", file.getPath()));
        // invokeMethod returns before the reply arrives, so the harness is idled until the reply
        // is done.
        MethodReply reply = h.messenger().invokeMethod(CHANNEL, "uploadFile", args);
        waitFor(reply::isDone);
        return reply;
    }

    private void setToken(String token, String env) {
        // The env value chooses the log host the tests expect: prod goes to api.uploadhub.example
        // and test goes to api-cn.uploadhub.example.
        assertEquals(MethodReply.Status.SUCCESS, h.call(CHANNEL, "setToken", args("token", token, "env", env, "userAgent", "UA-" + env)).getStatus());
    }

    /** Client logs of one upload as "stage/err_code", sorted, once {@code count} have come (they are sent unordered). */
    private List<String> logs(String uuid, int count, String host) {
        List<String> found = new ArrayList<>();
        waitFor(() -> {
            // The condition runs on every poll, so earlier matches are cleared to avoid counting
            // them twice.
            found.clear();
            // Works on a copy, so logs that arrive during the scan do not disturb the loop.
            for (Map<String, String> log : new ArrayList<>(StandInServers.clientLogs())) {
                JsonObject body = JsonParser.parseString(log.get("body")).getAsJsonObject();
                if (body.get("uuid").getAsString().equals(uuid)) {
                    // A log for this uuid sent to any other host fails the test at once rather
                    // than being skipped.
                    assertEquals(host, log.get("host"));
                    found.add(body.get("stage").getAsInt() + "/" + body.get("err_code").getAsInt());
                }
            }
            // count is a minimum: logs beyond it are kept and will make the list comparison fail.
            return found.size() >= count;
        });
        Collections.sort(found);
        return found;
    }

    private static byte[] stored(String key) {
        // Objects are keyed as bucket/key, and a missing object gives null, which the no-token
        // test asserts.
        return StandInServers.objects().get(StandInServers.BUCKET + "/" + key);
    }

    @Test
    public void uploadStoresTheFileWithProgressAndLogs() throws Exception {
        setToken("tok-1", "prod");
        List<Object> progress = h.listen("lusun_uploader_progress");
        File file = file("a.mp4", 600_000, 1);

        MethodReply reply = upload("up-1", "videos/a.mp4", file);

        assertEquals(reply.toString(), MethodReply.Status.SUCCESS, reply.getStatus());
        assertArrayEquals(Files.readAllBytes(file.toPath()), stored("videos/a.mp4"));
        // A 600,000-byte file must produce at least three progress events, and the last one must
        // report the full size both sent and expected.
        assertTrue(progress.size() >= 3);
        Map<?, ?> last = (Map<?, ?>) progress.get(progress.size() - 1);
        assertEquals("videos/a.mp4", last.get("key"));
        assertEquals(600_000L, ((Number) last.get("totalBytesSent")).longValue());
        assertEquals(600_000L, ((Number) last.get("totalBytesExpectedToSend")).longValue());
        // every stage with code 0, sent with the stored token and user agent to the prod log host
        assertEquals(List.of("1011/0", "1012/0", "1013/0", "1014/0"), logs("up-1", 4, "api.uploadhub.example"));
        // At least one log must carry the stored token as a Bearer header and the user agent set
        // for prod.
        assertTrue(StandInServers.clientLogs().stream().anyMatch(l -> "Bearer tok-1".equals(l.get("authorization")) && "UA-prod".equals(l.get("userAgent"))));
    }

    @Test
    public void cancelDuringAnUploadAbortsIt() throws Exception {
        setToken("tok-2", "test");
        File file = file("b.mp4", 600_000, 2);
        // Part uploads are now held, and the count is read first so that the wait below ends only
        // once this upload's own part is held. That guarantees the upload is in flight when cancel
        // arrives.
        StandInServers.holdParts();
        int held = StandInServers.heldParts();
        MethodReply upload = h.messenger().invokeMethod(CHANNEL, "uploadFile", args("id", "up-2", "key", "videos/b.mp4", "path", file.getPath()));
        waitFor(() -> StandInServers.heldParts() > held);

        MethodReply cancel = h.call(CHANNEL, "cancelUpload", args("id", "up-2"));

        assertEquals(cancel.toString(), MethodReply.Status.SUCCESS, cancel.getStatus());
        waitFor(() -> StandInServers.abortedUploads().contains(StandInServers.BUCKET + "/videos/b.mp4"));
        // Held parts are released only after the abort is seen, so the pending requests can finish
        // and the upload reply completes as an error.
        StandInServers.releaseParts();
        waitFor(upload::isDone);
        assertEquals("UPLOAD_FILE_ERROR", upload.getErrorCode());
        assertFalse(StandInServers.objects().containsKey(StandInServers.BUCKET + "/videos/b.mp4"));
        // the cancel's log and the failed upload's
        assertEquals(List.of("1011/0", "1012/0", "1013/0", "1014/1", "1014/1"), logs("up-2", 5, "api-cn.uploadhub.example"));
    }

    @Test
    public void uploadWithoutTokenFailsAndACallTokenOverridesTheStoredOne() throws Exception {
        // An empty stored token makes the upload fail. Only two logs are expected, and neither
        // stage 1011 nor 1012 appears.
        setToken("", "prod");
        File file = file("c.mp4", 150_000, 3);

        MethodReply failed = upload("up-3", "videos/c.mp4", file);

        assertEquals(failed.toString(), "UPLOAD_FILE_ERROR", failed.getErrorCode());
        assertNull(stored("videos/c.mp4"));
        assertEquals(List.of("1013/0", "1014/1"), logs("up-3", 2, "api.uploadhub.example"));

        // Same key and file, but with a token, env and userAgent in the call. Success shows that
        // call values take precedence over the empty stored token.
        MethodReply overridden = upload("up-4", "videos/c.mp4", file, "token", "tok-4", "env", "test", "userAgent", "UA-4");

        assertEquals(overridden.toString(), MethodReply.Status.SUCCESS, overridden.getStatus());
        assertArrayEquals(Files.readAllBytes(file.toPath()), stored("videos/c.mp4"));
    }

    @Test
    public void aCallWhileNoActivityIsAttachedIsAnswered() {
        // While the engine is detached, a call must be answered with NO_ACTIVITY. After
        // reattaching, setToken must succeed again.
        h.activity().getFlutterEngine().detachFromActivityForConfigChanges();
        assertEquals("NO_ACTIVITY", h.call(CHANNEL, "setToken", args("token", "t", "env", "prod", "userAgent", "UA")).getErrorCode());
        h.activity().getFlutterEngine().attachToActivity(h.activity());
        setToken("tok-6", "prod");
    }

    @Test
    public void diagnosticUploadKeepsAnObjectThatExists() throws Exception {
        setToken("tok-5", "prod");
        File first = file("d1.log", 120_000, 5);
        File second = file("d2.log", 130_000, 6);

        assertEquals(MethodReply.Status.SUCCESS, upload("diagnostic-1", "logs/d.log", first).getStatus());
        // The second upload to the same key is reported as a success, yet the stored bytes must
        // remain the first file's.
        MethodReply again = upload("diagnostic-2", "logs/d.log", second);

        assertEquals(again.toString(), MethodReply.Status.SUCCESS, again.getStatus());
        assertArrayEquals(Files.readAllBytes(first.toPath()), stored("logs/d.log"));
    }
}
