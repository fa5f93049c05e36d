/*
 * Tests the round camera bubble that the overlay service shows over other apps. Each test starts
 * the service with overlay permission, takes its floating controller and preview, and then drives
 * the bubble by quick-menu taps or open and close broadcasts. Frames arrive on another thread, so
 * runUntil polls with real sleeps between looper idles. The checks cover the beauty and plain
 * bubble views, permission gating, rotation, the circular outline, and dragging and pinch-resizing
 * clamped to the screen.
 */
package app.recorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import com.lusun.app.recorder.lusun_recorder.LSOverlayService;
import com.lusun.app.recorder.lusun_recorder.R;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** The round camera bubble of the overlay service. */
@RunWith(RobolectricTestRunner.class)
public class CameraBubbleTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private ServiceController<LSOverlayService> service;
    private FloatingController controller;
    private FloatingPreview preview;

    @Before
    public void startOverlayService() {
        // Without overlay permission the service would not be able to add its windows.
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(LSOverlayService.class).create().startCommand(0, 1);
        controller = service.get().controller;
        // Reading the lazy value creates the floating preview now, so tests hold the same instance
        // the service uses.
        preview = (FloatingPreview) controller.floatingWindowLazy.getValue();
    }

    @After
    public void stopOverlayService() {
        service.destroy();
    }

    private void runUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 5 ms real sleep plus 40 ms of looper time, about one second of
        // wall time, for frames coming from another thread; the final assert fails the test on
        // timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        assertTrue(done.getAsBoolean());
    }

    private void send(String action) {
        // Broadcasts go to the service's receiver only once the main looper is idled.
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapQuickMenuCameraButton() {
        // Opens the quick menu first, since the camera button lives in the panel that the menu
        // shows.
        controller.getButtonController().getView().performClick();
        controller.getPanelController().getOverlayView().findViewById(R.id.live_camera_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quickMenuButtonOpensBeautyBubbleShowingCameraFramesAndClosesIt() throws Exception {
        // With permission granted, the quick-menu path opens the bubble directly without asking.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        tapQuickMenuCameraButton();
        View bubble = preview.anchorView;
        assertTrue(preview.frameReady);
        assertTrue(bubble.isAttachedToWindow());
        GPUImageView gpuView = bubble.findViewById(R.id.gpuImageView);
        BlurFilter filter = ReflectionHelpers.getField(gpuView, "filter");
        // The blur filter is sized 1280 by 720 while frames arrive 640 wide, so the filter size is
        // set apart from the frame size.
        assertEquals(1280, filter.filterWidth);
        assertEquals(720, filter.filterHeight);
        // The front camera's YUV frames reach the GPU view as converted bitmaps (mid grey here).
        runUntil(() -> ReflectionHelpers.getField(gpuView, "image") != null);
        Bitmap image = ReflectionHelpers.getField(gpuView, "image");
        assertEquals(640, image.getWidth());
        int pixel = image.getPixel(320, 240);
        assertEquals(255, Color.alpha(pixel));
        // Grey means the chroma is at its neutral value, where each colour term is zero and r, g
        // and b all equal Y; alpha is fully opaque.
        assertTrue(Color.red(pixel) > 100 && Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
        // Round: the outline is a circle over the whole square window, and clips the view.
        Outline outline = new Outline();
        gpuView.getOutlineProvider().getOutline(gpuView, outline);
        // A radius of half the side over a square window makes the outline a full circle.
        assertEquals(preview.sizePx / 2f, outline.getRadius(), 0.01f);
        assertTrue(gpuView.getClipToOutline());

        // The same button toggles: a second tap closes the bubble.
        tapQuickMenuCameraButton();
        assertFalse(preview.frameReady);
        assertNull(preview.anchorView);
        assertFalse(bubble.isAttachedToWindow());
        // Unbound: no more frames are converted.
        preview.frameBitmap = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(preview.frameBitmap);
    }

    @Test
    public void openCameraBroadcastAsksForPermissionThenShowsPreviewViewWithoutBeauty() throws Exception {
        // The setting is written where Flutter's shared_preferences plugin stores it, under the
        // "flutter." prefix, so the service reads the Dart-side value.
        context.getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("flutter.settings_beauty", false).commit();
        send("LSRecorderOpenCamera");
        assertFalse(preview.frameReady);
        // Without camera permission, the broadcast starts an activity that asks for the permission
        // instead of showing the bubble.
        assertEquals("samplerec://app.example/?requestPermissions=camera", shadowOf(context).getNextStartedActivity().getDataString());

        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        // Display rotation 1 is Surface.ROTATION_90.
        shadowOf(context.getSystemService(WindowManager.class).getDefaultDisplay()).setRotation(1);
        send("LSRecorderOpenCamera");
        View bubble = preview.anchorView;
        // The beauty setting decides the bubble's view class; this is the class used when it is
        // off.
        assertTrue(bubble instanceof o0.l_2);
        // A rotation of 270 degrees turns the bubble a quarter turn against the display's 90.
        assertEquals(270f, bubble.getRotation(), 0f);
        // The plain bubble gets its frames in a field named "frame" instead of the GPU view's
        // image.
        runUntil(() -> ReflectionHelpers.getField(bubble, "frame") != null);

        send("LSRecorderCloseCamera");
        assertFalse(bubble.isAttachedToWindow());
        assertFalse(preview.frameReady);
    }

    private static MotionEvent touch(int action, float... xy) {
        // Each pair of floats becomes one pointer, with ids 0, 1 and so on in order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; precision 1 and zero flags, so only the pointers
        // vary between events.
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void bubbleIsDraggedAndPinchResizesItWithinTheScreen() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        send("LSRecorderOpenCamera");
        View bubble = preview.anchorView;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) preview.layoutParams$delegate.getValue();
        // The starting position and size are saved to measure the drag and pinch against.
        int x = params.x, y = params.y, size = preview.sizePx;

        // Drag: gravity is START|BOTTOM, so moving the finger down lowers y.
        bubble.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        bubble.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
        bubble.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 150));
        // The finger moved by (+30, +50), so x grows by 30 and y shrinks by 50.
        assertEquals(x + 30, params.x);
        assertEquals(y - 50, params.y);

        // Pinch out: the side grows with the span, the window stays square, up to the screen's short side.
        bubble.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 200));
        // The pointer index 1 shifted into the index bits marks the second finger going down; the
        // span starts at 250 - 50 = 200 px.
        bubble.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 50, 200, 250, 200));
        // The span widens to 280 and then 350 px, so the side should grow with it.
        bubble.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 200, 330, 200));
        bubble.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 200, 400, 200));
        assertTrue(preview.sizePx > size);
        assertEquals(preview.sizePx, params.width);
        assertEquals(preview.sizePx, params.height);
        // Resizing keeps the window's x where the drag left it.
        assertEquals(x + 30, params.x);
        // A span of 2950 px is far past any screen, so the side is clamped to the screen's shorter
        // side.
        bubble.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 200, 3000, 200));
        android.util.Size screen = app.util.PreferenceHelper.getScreenSize(context);
        assertEquals(Math.min(screen.getWidth(), screen.getHeight()), preview.sizePx);
    }
}
