/*
 * Starts the app through AppHarness and checks that exactly these method channels, event channels
 * and view types are registered, in this order. It then checks that each method channel answers
 * one known call and answers notImplemented to an unknown method. Replies are compared through
 * their string form.
 */
package testing;

import static org.junit.Assert.assertEquals;

import io.flutter.embedding.engine.MethodReply;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final List<String> CHANNELS =
            List.of("flutter.baseflow.com/permissions/methods", "lusun_recorder", "lusun_uploader", "third_sdk");

    @Test
    public void mainActivityRegistersEveryPluginAndEachAnswersOnItsChannel() {
        AppHarness app = AppHarness.start();
        // Equality of lists makes both the order and the absence of extra channels part of the
        // check.
        assertEquals(CHANNELS, app.messenger().getMethodChannels());
        assertEquals(List.of("com.lusun.app/orientation", "lusun_recorder_event", "lusun_uploader_progress"),
                app.messenger().getEventChannels());
        assertEquals(List.of("com.lusun.app/dual_camera_preview", "com.lusun.app/native_video_preview"),
                app.messenger().getViewTypes());

        // A MethodReply prints as success(value) or notImplemented, so each comparison pins both
        // the status and the result.
        assertAnswers("success(false)", app.call("lusun_recorder", "isRecording", null));
        assertAnswers("success(null)", app.call("lusun_uploader", "cancelUpload", AppHarness.args("id", "none")));
        assertAnswers("success(null)", app.call("third_sdk", "initGetuiSdk", null));
        assertAnswers("success(0)", app.call("flutter.baseflow.com/permissions/methods", "checkPermissionStatus", 1));
        for (String channel : CHANNELS) {
            assertAnswers("notImplemented", app.call(channel, "noSuchMethod", null));
        }
        app.close();
    }

    private static void assertAnswers(String expected, MethodReply reply) {
        assertEquals(expected, reply.toString());
    }
}
