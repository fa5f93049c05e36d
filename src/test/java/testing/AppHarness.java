// Plays the Dart side and the user for tests and the start command: starts MainActivity, calls its channels, answers the system's screens.
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.provider.Settings;

import com.lusun.app.recorder.lusun_recorder.MainActivity;

import io.flutter.embedding.engine.DartMessenger;
import io.flutter.embedding.engine.MethodReply;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSettings;

/**
 * Each test starts one harness and closes it at the end. The harness keeps the activity
 * controller, the refusal switch, and counters for which permission request and service start it
 * has already answered.
 */
public final class AppHarness {
    /** How long call() waits for a reply. */
    public static final long TIMEOUT_MS = 10_000;
    /**
     * Poll and sleep granularity: call() takes at most TIMEOUT_MS / STEP_MS = 1000 steps.
     */
    private static final long STEP_MS = 10;

    private final ActivityController<MainActivity> controller;
    private boolean refuse;
    /**
     * getLastRequestedPermission keeps returning the same object, so an identity comparison with
     * this field keeps one request from being answered on every idle pass.
     */
    private ShadowActivity.PermissionsRequest answeredPermissions;
    /**
     * Index into StartRequests.started of the next request to run; it persists across idle passes
     * so each request runs once.
     */
    private int startedServices;

    private AppHarness(ActivityController<MainActivity> controller) {
        this.controller = controller;
    }

    /** Starts MainActivity (engine up, every plugin attached) and runs what it posted. */
    public static AppHarness start() {
        standin.StandInServers.ensureStarted();
        // The app's services run when bound (Robolectric creates them and calls onBind); startService is answered in idle().
        System.setProperty("robolectric.bindRealServices", "true");
        // The list is static, and a new harness starts counting at 0, so entries left by an
        // earlier test would otherwise be run again.
        StartRequests.started.clear();
        ShadowAudioRecord.setSource(new PacedAudio()); // Robolectric's resetter clears it after each test
        AppHarness harness = new AppHarness(Robolectric.buildActivity(MainActivity.class).setup());
        // setup() takes the activity through creation to resume; idle() then runs what those steps
        // posted and answers any screen they opened.
        harness.idle();
        return harness;
    }

    public MainActivity activity() {
        return controller.get();
    }

    public DartMessenger messenger() {
        return activity().getFlutterEngine().getDartMessenger();
    }

    /** Calls a method as Dart does; time passes (real and Robolectric's clock) until the reply comes, at most TIMEOUT_MS, else the reply is still pending. */
    public MethodReply call(String channel, String method, Object arguments) {
        // invokeMethod returns at once; the reply fills in only when the looper runs the handler.
        MethodReply reply = messenger().invokeMethod(channel, method, arguments);
        // Each step drains the looper first and sleeps only if the reply is still open, so an
        // immediate answer costs no wait. On timeout the pending reply is returned, not an error,
        // and callers judge it by its status.
        for (long waited = 0; waited < TIMEOUT_MS; waited += STEP_MS) {
            idle();
            if (reply.isDone()) {
                break;
            }
            idle(STEP_MS);
        }
        return reply;
    }

    /** Listens to an event channel as Dart does; the list fills as events come, from any thread. */
    public List<Object> listen(String channel) {
        // A copy-on-write list, because events can be added from any thread while the test reads
        // it.
        List<Object> events = new CopyOnWriteArrayList<>();
        messenger().listen(channel, null, events::add);
        // Runs the subscription on the main looper so that events sent afterwards reach the list.
        idle();
        return events;
    }

    /** Runs the main looper's due tasks, answering any system screen the app opened, until nothing is left. */
    public void idle() {
        // Answering a screen or running a service can post new tasks, so the loop drains again
        // until a pass does neither. With ||, services wait for a pass in which no screen was
        // answered.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (answerSystemScreens() || runStartedServices());
    }

    /** Lets {@code ms} pass, in real time and on Robolectric's clock, running the main looper meanwhile. */
    public void idle(long ms) {
        // Time is rounded up to whole steps: idle(15) runs two steps, 20 ms.
        for (long passed = 0; passed < ms; passed += STEP_MS) {
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Advancing Robolectric's clock by the same step makes delayed posts come due
            // alongside real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            idle();
        }
    }

    /** From now on the user refuses: consent canceled, permissions denied, overlay page left without allowing. */
    public void refuseSystemScreens() {
        refuse = true;
    }

    /**
     * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException, a
     * non-String key throws ClassCastException, and a repeated key keeps its last value.
     */
    public static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The first request in {@code requests} (e.g. StandInServers.clientLogs()) whose JSON body has these keys and values, waiting up to TIMEOUT_MS; fails if none comes. */
    public static Map<String, String> received(List<Map<String, String>> requests, Object... keysAndValues) throws Exception {
        for (long waited = 0; waited < TIMEOUT_MS; waited += STEP_MS) {
            // Iterates over a snapshot, because the list may grow while being scanned.
            for (Map<String, String> request : new ArrayList<>(requests)) {
                JSONObject body = new JSONObject(request.get("body"));
                // Values are compared as strings, so 1 matches "1", and a null expected value also
                // matches a missing key, since both print as "null".
                if (args(keysAndValues).entrySet().stream().allMatch(e -> String.valueOf(e.getValue()).equals(String.valueOf(body.opt(e.getKey()))))) {
                    return request;
                }
            }
            // Only real time passes here; the main looper is not run while waiting.
            Thread.sleep(STEP_MS);
        }
        throw new AssertionError("no request with " + Arrays.toString(keysAndValues) + " in " + requests);
    }

    public void close() {
        // Lifecycle calls run in the reverse of setup's order, and idle() runs what teardown
        // posted before the property is cleared.
        controller.pause().stop().destroy();
        idle();
        System.clearProperty("robolectric.bindRealServices");
    }

    /** The instance of the app's service {@code type} that the system runs (started or bound; created if none runs yet). */
    public <T extends Service> T service(Class<T> type) {
        return type.cast(running(new ComponentName(RuntimeEnvironment.getApplication(), type)));
    }

    /** Plays the system for startService/startForegroundService of the app's own services: the running instance (or a new one) gets onStartCommand. */
    private boolean runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = StartRequests.started;
        boolean ran = false;
        for (; startedServices < started.size(); startedServices++) {
            Intent intent = started.get(startedServices);
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            // Intents that resolve to no service or to another package are skipped but still
            // counted, so they are never retried.
            if (info != null && app.getPackageName().equals(info.serviceInfo.packageName)) {
                // The startId is the index plus one, so the third start request gets 3.
                running(new ComponentName(app.getPackageName(), info.serviceInfo.name)).onStartCommand(intent, 0, startedServices + 1);
                ran = true;
            }
        }
        return ran;
    }

    /** Robolectric's ContextImpl, keeping start requests apart (its list of started services holds the binds too); start() empties it. Set in robolectric.properties. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class StartRequests extends ShadowContextImpl {
        /**
         * Static and shared by every harness; start() clears it.
         */
        static final List<Intent> started = new CopyOnWriteArrayList<>();

        @Override
        @Implementation
        protected ComponentName startService(Intent service) {
            started.add(service);
            return super.startService(service);
        }
    }

    /** The instance Robolectric's real bound services keep for {@code component}, created if there is none, so that binding later finds it. */
    @SuppressWarnings("unchecked")
    private static Service running(ComponentName component) {
        try {
            // Reads Robolectric's internal map of real bound services, which is kept on the
            // instrumentation's shadow.
            Object services = field(Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()), "realBoundServices");
            Map<ComponentName, Object> records = (Map<ComponentName, Object>) field(services, "records");
            Object record = records.get(component);
            // A record is created ahead of any bind, so a later bind for this component finds this
            // record and its instance.
            if (record == null) {
                Constructor<?> constructor = Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord").getDeclaredConstructor(ComponentName.class);
                constructor.setAccessible(true);
                record = constructor.newInstance(component);
                records.put(component, record);
            }
            // create() runs only when the record has no instance yet, so repeated calls return the
            // same service.
            if (field(record, "service") == null) {
                java.lang.reflect.Method create = record.getClass().getDeclaredMethod("create");
                create.setAccessible(true);
                create.invoke(record);
            }
            return (Service) field(record, "service");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not its superclasses, so the
        // field must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Answers the screen-capture consent, the overlay settings page and the permission dialog as the user would; true if it answered any. */
    private boolean answerSystemScreens() {
        Activity activity = activity();
        ShadowActivity shadow = shadowOf(activity);
        boolean answered = false;
        // The consent intent's target component identifies the consent screen among started
        // activities; it may be null, in which case nothing matches it.
        ComponentName consent = activity.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent();
        // Every pending started-for-result activity is taken off the queue; those that are neither
        // the overlay page nor the consent screen are dropped without a result.
        for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
            int resultCode = refuse ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(started.intent.getAction())) {
                // The overlay flag is set before the result is delivered, so the app sees the
                // user's choice when it checks from onActivityResult.
                ShadowSettings.setCanDrawOverlays(!refuse);
                shadow.callOnActivityResult(started.requestCode, resultCode, null);
            } else if (consent != null && consent.equals(started.intent.getComponent())) {
                shadow.callOnActivityResult(started.requestCode, resultCode, refuse ? null : ProjectionToken.consentResult());
            } else {
                continue;
            }
            answered = true;
        }
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null && request != answeredPermissions) {
            answeredPermissions = request;
            String[] permissions = request.requestedPermissions;
            if (refuse) {
                // Granting or denying at the application level comes before the callback, so
                // permission checks made after it agree with the results passed to it.
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
            } else {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            }
            int[] results = new int[permissions.length];
            Arrays.fill(results, refuse ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, permissions, results);
            answered = true;
        }
        return answered;
    }
}
