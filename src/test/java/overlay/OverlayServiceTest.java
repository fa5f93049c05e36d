/*
 * Tests LSOverlayService's floating UI on a 320 x 470 px screen: the bubble, the quick menu, the
 * sketch canvas with its brush panel, and the drop zone. Most tests build the service through
 * start, which allows overlays, creates the service and runs the main looper; the first test
 * starts it through the channel instead. Input is synthetic MotionEvents dispatched to window
 * views, followed by running the main looper. Results are read from the window manager shadow's
 * list of added views, the broadcasts and activities the app sent, and view state. Delays such as
 * the 2100 ms fade and 300 ms removal are reached with idle.
 */
package overlay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.recorder.BrushMenuState;
import app.recorder.FloatingController;
import app.recorder.PanelState;
import app.recorder.SlidingPanel;
import app.recorder.TimerOverlay;
import app.util.PreferenceHelper;
import com.lusun.app.recorder.lusun_recorder.LSCanvas;
import com.lusun.app.recorder.lusun_recorder.LSOverlayService;
import com.lusun.app.recorder.lusun_recorder.R;

import io.flutter.embedding.engine.MethodReply;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import testing.AppHarness;

/** The floating UI of LSOverlayService, driven by its broadcasts and by taps and drags on its windows (screen 320 x 470 px). */
@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; the first test starts the service through the channel and leaves this null.
     */
    private ServiceController<LSOverlayService> service;
    /**
     * The running service's controller, from which bubble, menu, sketch and brush read their
     * views.
     */
    private FloatingController fc;

    @Test
    public void startOverlayServiceShowsTheBubbleFollowingBroadcastsAndDestroyUndoesIt() {
        // Overlays must be allowed first; the last test shows the bubble stays away when they are
        // not.
        ShadowSettings.setCanDrawOverlays(true);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // With an accelerometer present, the listener count shows the service registers exactly
        // one listener and onDestroy removes it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AppHarness h = AppHarness.start();
        int listening = shadowOf(sensors).getListeners().size();
        MethodReply reply = h.call("lusun_recorder", "startOverlayService", null);
        assertEquals(MethodReply.Status.SUCCESS, reply.getStatus());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LSOverlayService.class.getName(), started.getComponent().getClassName());
        LSOverlayService running = h.service(LSOverlayService.class);
        fc = running.controller;
        // The service also answers a bind with a non-null binder.
        assertNotNull(running.onBind(started));
        View bubble = bubble();
        assertTrue(windows().contains(bubble));
        assertEquals(listening + 1, shadowOf(sensors).getListeners().size());
        // 4509 s is 75 min 9 s, shown as 75:09: minutes are not folded into hours.
        send(new Intent("LSRecorderDurationChanged").putExtra("duration", 4509));
        assertEquals("75:09", ((TextView) bubble.findViewById(R.id.timerText)).getText().toString());
        assertEquals(View.GONE, bubble.findViewById(R.id.timerIndicator).getVisibility());
        // idle, the bubble fades and moves 10 dp off the right edge
        idle(2100);
        // After 2100 ms idle the bubble is half transparent and shifted 10 px, which is 10 dp at
        // this screen's density of 1.
        assertEquals(0.5f, bubble.getAlpha(), 0.01f);
        assertEquals(10f, bubble.getTranslationX(), 0.01f);
        running.onDestroy();
        assertFalse(windows().contains(bubble));
        assertEquals(listening, shadowOf(sensors).getListeners().size());
        // onDestroy removes the bubble's window, the sensor listener and the fc.callbacks
        // receiver.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent("LSRecorderDurationChanged")).contains(fc.callbacks));
        h.close();
    }

    @Test
    public void theBubbleOpensTheQuickMenuWhoseButtonsSendTheirBroadcasts() {
        start();
        // The menu replaces the bubble: it is the only window while open.
        tap(bubble());
        assertEquals(List.of(menu()), windows());
        // Before any recording, the pause button opens the app's page instead of broadcasting, and
        // the menu closes back to the bubble.
        assertEquals("lusun://app/", tapMenu(R.id.live_pause_btn));
        assertEquals(List.of(bubble()), windows());
        assertEquals("lusun://app/?record=true", tapMenu(R.id.live_record_btn));
        assertEquals("LSRecorderOpenCamera", tapMenu(R.id.live_camera_btn));
        // After LSRecorderStartRecording the menu shows finish instead of record, and pause now
        // broadcasts.
        send(new Intent("LSRecorderStartRecording"));
        assertEquals(View.GONE, menu().findViewById(R.id.live_record_btn).getVisibility());
        assertEquals(View.VISIBLE, menu().findViewById(R.id.live_finish_btn).getVisibility());
        assertEquals("LSPauseRecording", tapMenu(R.id.live_pause_btn));
        assertEquals("LSStopRecording", tapMenu(R.id.live_finish_btn));
        // Once stopped, the record button shows again.
        assertEquals(View.VISIBLE, menu().findViewById(R.id.live_record_btn).getVisibility());
        // the pause open at the stop ended with it: the next recording's first tap pauses
        send(new Intent("LSRecorderStartRecording"));
        // The pause state was reset by the stop, so the first tap of the new recording pauses and
        // the second resumes.
        assertEquals("LSPauseRecording", tapMenu(R.id.live_pause_btn));
        assertEquals("LSResumeRecording", tapMenu(R.id.live_pause_btn));
        assertEquals("LSCancelRecording", tapMenu(R.id.live_cancel_btn));
        assertEquals("LSRecorderPencil", tapMenu(R.id.live_pencil_btn));
        // Pencil sends its broadcast and opens the sketch window.
        assertTrue(windows().contains(sketch()));
    }

    @Test
    public void drawingStrokesUndoClearAndCloseThenThePenButtonReopensIt() {
        start();
        send(new Intent("LSRecorderPencil"));
        assertTrue(windows().contains(sketch()));
        LSCanvas canvas = canvas();
        stroke(canvas);
        stroke(canvas);
        // Each down-move-up sequence makes one stroke with a non-empty path.
        assertEquals(2, canvas.strokes.size());
        assertFalse(canvas.strokes.get(0).path.isEmpty());
        sketch().findViewById(R.id.btn_undo).performClick();
        // Undo removes the last stroke.
        assertEquals(1, canvas.strokes.size());
        sketch().findViewById(R.id.btn_redo).performClick();
        assertTrue(canvas.strokes.isEmpty());
        stroke(canvas);
        sketch().findViewById(R.id.btn_clear).performClick();
        // Clear takes effect once the main looper runs.
        idle(0);
        assertTrue(canvas.strokes.isEmpty());
        View pen = fc.getFloatingWindow().getView();
        // After clear the sketch window gives way to a pen window beside the bubble, and tapping
        // the pen brings the sketch back.
        assertEquals(List.of(bubble(), pen), windows());
        tap(pen);
        assertEquals(List.of(bubble(), sketch()), windows());
    }

    @Test
    public void theBrushSizeAndColourReachTheCanvas() {
        start();
        send(new Intent("LSRecorderPencil"));
        sketch().findViewById(R.id.btn_settings).performClick();
        idle(0);
        // The brush panel is made lazily on first use and added as a window.
        View panel = (View) brush().paramsLazy.getValue();
        assertTrue(windows().contains(panel));
        SeekBar bar = panel.findViewById(R.id.recager_brush_size_bar);
        // A tap in the middle of the bar moves its progress there; the brush size is the progress
        // plus one, which must exceed 20.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
        int size = bar.getProgress() + 1;
        assertTrue(size > 20);
        // The hint text shows the same size.
        assertEquals(String.valueOf(size), ((TextView) panel.findViewById(R.id.recager_brush_size_hint)).getText().toString());
        ImageView penD = panel.findViewById(R.id.recager_brush_pen_d);
        penD.performClick();
        // the chosen tool shows selected, the one before unselected
        assertEquals(R.drawable.ic_brush_d, shadowOf(penD.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_brush_a_unselect, shadowOf(((ImageView) panel.findViewById(R.id.recager_brush_pen_a)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_pen_orange_26, shadowOf(((ImageView) sketch().findViewById(R.id.strokeBtn)).getDrawable()).getCreatedFromResId());
        panel.findViewById(R.id.recager_brush_setting_close).performClick();
        // Closing removes the panel's window.
        assertFalse(windows().contains(panel));
        LSCanvas canvas = canvas();
        stroke(canvas);
        // The next stroke uses that size as its width and #EEA73B as its colour.
        assertEquals(size, canvas.strokes.get(0).paint.getStrokeWidth(), 0f);
        assertEquals(Color.parseColor("#EEA73B"), canvas.strokes.get(0).paint.getColor());
    }

    @Test
    public void draggingOntoTheDropZoneClosesTheBubbleElsewhereItSnapsToTheEdge() {
        start();
        TimerOverlay timer = fc.getButtonController();
        SlidingPanel dropZone = (SlidingPanel) timer.panel.getValue();
        View bubble = bubble();
        // Dropped away from the drop zone, the bubble snaps to the left edge (x 0) and keeps y
        // 400.
        drag(bubble, 300, 235, 40, 400);
        assertEquals(0, timer.getLayoutParams().x);
        assertEquals(400, timer.getLayoutParams().y);
        // The drop zone is still a window right after the drop.
        assertEquals(List.of(bubble, dropZone.getView()), windows());
        // grabbed again before the drop zone's removal (300 ms after hiding) ran
        drag(bubble, 20, 420, 160, 400);
        assertFalse(windows().contains(bubble));
        idle(300);
        // After the 300 ms the drop zone's window is gone too, and it is marked not visible.
        assertTrue(windows().isEmpty());
        assertFalse(dropZone.visible);
        send(new Intent("LS_ACTION_FLOATING_BUTTON_SHOW"));
        // The show broadcast brings the bubble back alone.
        assertEquals(List.of(bubble), windows());
    }

    @Test
    public void onRotationTheMenuClosesAndTheBubbleDocksOnScreen() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        start();
        // Docks the bubble at (0, 400), lets the drop zone go, then opens the menu so the rotation
        // has something to close.
        drag(bubble(), 300, 235, 40, 400);
        idle(300);
        tap(bubble());
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(service.get().getSystemService(WindowManager.class).getDefaultDisplay()).setRotation(1);
        // Landscape qualifiers, rotation 1 and a gravity reading along x together make the
        // rotation.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{9.8f, 0f, 0f}).setTimestamp(1).build());
        idle(600);
        assertEquals(List.of(bubble()), windows());
        WindowManager.LayoutParams params = fc.getButtonController().getLayoutParams();
        // 600 ms later only the bubble is left, at x 426 (470 - 44) and y 160.
        assertEquals(470 - 44, params.x);
        assertEquals(160, params.y);
    }

    @Test
    public void theBubbleFollowsItsSettings() {
        // With the bubble setting off, a show broadcast adds no window.
        PreferenceHelper.getPreferences(app).edit().putBoolean("flutter.settings_isShowFloatingButton", false).commit();
        start();
        send(new Intent("LS_ACTION_FLOATING_BUTTON_SHOW"));
        assertTrue(windows().isEmpty());
        PreferenceHelper.getPreferences(app).edit().putBoolean("flutter.settings_isShowFloatingButton", true)
                .putBoolean("flutter.settings_FloatingButtonInvisible", true).commit();
        send(new Intent("LS_ACTION_FLOATING_BUTTON_SHOW"));
        assertEquals(List.of(bubble()), windows());
        send(new Intent("LSRecorderStartCountdown"));
        // The countdown broadcast hides the bubble and LSStopRecording brings it back.
        assertTrue(windows().isEmpty());
        send(new Intent("LSStopRecording"));
        assertEquals(List.of(bubble()), windows());
        ShadowSettings.setCanDrawOverlays(false);
        send(new Intent("LS_ACTION_FLOATING_BUTTON_CLOSE"));
        send(new Intent("LS_ACTION_FLOATING_BUTTON_SHOW"));
        // Once overlays are disallowed, the bubble stays away after close and show.
        assertTrue(windows().isEmpty());
    }

    private void start() {
        ShadowSettings.setCanDrawOverlays(true);
        // Only created, not started or bound; idle(0) runs what creation posted, so the bubble is
        // attached.
        service = Robolectric.buildService(LSOverlayService.class).create();
        fc = service.get().controller;
        idle(0);
    }

    private View bubble() {
        return fc.getButtonController().getView();
    }

    private View menu() {
        return fc.getPanelController().getOverlayView();
    }

    private View sketch() {
        // The sketch root, made lazily through the controller's panel state.
        return (View) ((BrushMenuState) fc.panelLazy.getValue()).rootView.getValue();
    }

    private LSCanvas canvas() {
        return sketch().findViewById(R.id.sketch_canvas);
    }

    private PanelState brush() {
        return (PanelState) ((BrushMenuState) fc.panelLazy.getValue()).strokeView.getValue();
    }

    private List<View> windows() {
        // Views in the order they were added, which lets tests compare whole lists.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /** Opens the menu from the bubble, taps the button; answers the first broadcast or the page opened. */
    private String tapMenu(int id) {
        // Counted before the tap, so the first broadcast sent by this button is returned and not
        // an earlier one.
        int sent = shadowOf(app).getBroadcastIntents().size();
        tap(bubble());
        menu().findViewById(id).performClick();
        idle(0);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Falls back to the data of the next started activity, the page a button opened.
        return broadcasts.size() > sent ? broadcasts.get(sent).getAction() : shadowOf(app).getNextStartedActivity().getDataString();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        idle(0);
    }

    private static void stroke(View canvas) {
        // One stroke: down at (10, 10), a move, up at (80, 90).
        touch(canvas, MotionEvent.ACTION_DOWN, 10, 10);
        touch(canvas, MotionEvent.ACTION_MOVE, 50, 60);
        touch(canvas, MotionEvent.ACTION_UP, 80, 90);
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        idle(0);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // A move to the midpoint then to the end point, so the view sees two moves before the up.
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        idle(0);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(long ms) {
        // Moves the clock by ms and runs what comes due; idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
