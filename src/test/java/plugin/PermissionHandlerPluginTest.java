/*
 * Drives the permissions plugin's method channel through AppHarness as Dart would, with the
 * harness playing the user on the system dialogs. Each test gets a fresh harness from setUp() and
 * must release it in tearDown(). call() fails the test unless the reply succeeded, then hands back
 * its result. The tests cover a granted request, a refused one, a permission the manifest does not
 * declare, and the rationale, service-status and app-settings calls.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import io.flutter.embedding.engine.MethodReply;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppHarness;

/** Codes as the permissions channel sends them: 1 camera, 3 location, 7 microphone, 23 overlay windows; status 0 denied, 1 granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerPluginTest {
    private static final String CHANNEL = "flutter.baseflow.com/permissions/methods";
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
     * The reply itself is the failure message, so a failed assertion shows what came back: an
     * error, notImplemented or a reply still pending after AppHarness.TIMEOUT_MS.
     */
    private Object call(String method, Object arguments) {
        MethodReply reply = h.call(CHANNEL, method, arguments);
        assertEquals(reply.toString(), MethodReply.Status.SUCCESS, reply.getStatus());
        return reply.getResult();
    }

    @Test
    public void deniedCameraIsGrantedThroughTheDialog() {
        // Camera is checked before any request, so the expected 0 is the state the app starts in.
        assertEquals(0, call("checkPermissionStatus", 1));
        // One request carries both codes; the harness grants the permission dialog and also allows
        // on the overlay settings page, so each code maps to 1 in the reply.
        assertEquals(Map.of(1, 1, 23, 1), call("requestPermissions", List.of(1, 23)));
        assertEquals(1, call("checkPermissionStatus", 1));
        assertEquals(1, call("checkPermissionStatus", 23));
    }

    @Test
    public void refusedDialogAndUndeclaredPermissionAnswerDenied() {
        // Refusal lasts for the rest of this harness, so every request below is answered
        // negatively.
        h.refuseSystemScreens();
        assertEquals(Map.of(7, 0), call("requestPermissions", List.of(7)));
        assertEquals(0, call("checkPermissionStatus", 7));
        // Overlay windows are refused on the settings page, which leaves canDrawOverlays false.
        assertEquals(Map.of(23, 0), call("requestPermissions", List.of(23)));

        // Location is not in the manifest: denied at once, with no dialog.
        Object before = shadowOf(h.activity()).getLastRequestedPermission();
        assertEquals(Map.of(3, 0), call("requestPermissions", List.of(3)));
        assertEquals(before, shadowOf(h.activity()).getLastRequestedPermission());
        assertEquals(0, call("checkPermissionStatus", 3));
    }

    @Test
    public void rationaleServiceStatusAndSettings() {
        assertEquals(false, call("shouldShowRequestPermissionRationale", 1));
        assertEquals(2, call("checkServiceStatus", 7));
        assertEquals(true, call("openAppSettings", null));
        // openAppSettings must have launched exactly one activity: the details page whose data is
        // "package:" followed by this app's package name. The null afterwards proves nothing else
        // was started.
        Intent settings = shadowOf(h.activity().getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + h.activity().getPackageName(), settings.getDataString());
        assertNull(shadowOf(h.activity().getApplication()).getNextStartedActivity());
    }
}
