/*
 * Builds the view tree in the constructor, starts a camera HandlerThread and posts the first
 * camera job to it, so camera opens, sessions and closes run on that one thread while view updates
 * go through the main handler. startCamera pairs each camera with its own ImageReader and
 * listener, startPreview builds a preview session on an opened camera's surface, and closeRuntime
 * releases both. The picture-in-picture size is recomputed whenever the container's size changes.
 * The disposed flag lets dispose run once: it detaches the channel, stops any recording, then
 * closes both cameras behind pending camera work.
 */
package app.dualcamera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import app.camera.task.CallbackTask;
import state.ConcurrentState;

import java.util.Collections;

/**
 * The dual-camera platform view: the back camera fills the view and the front camera shows as a
 * picture-in-picture at the top right, laid out as DualRenderer records them. Both cameras stream
 * YUV frames through an ImageReader each on the camera thread; errors show in the status text.
 * The method channel com.lusun.app/dual_camera_preview_<viewId> serves startRecording and
 * stopRecording (MultiCallback kind 0).
 */
public final class DualCameraPreview implements io.flutter.plugin.platform.PlatformView {
    /**
     * Both readers deliver 640x480 frames whatever the view size; scaling happens when frames are
     * drawn.
     */
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 480;

    public final Context context;
    public final int viewId;
    public final FrameLayout view;
    public final FramePreviewView backView;
    public final FramePreviewView frontView;
    public final TextView statusView;
    public final HandlerThread cameraThread;
    public final Handler handler;
    /**
     * Status text changes go through this handler, because camera callbacks arrive on the camera
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CameraManager cameraManager;
    public final ConcurrentState concurrentState = new ConcurrentState();
    public final DualRenderer renderer;
    public final MethodChannel channel;
    /**
     * Cleared to null by dispose's close job on the camera thread; closeRuntime accepts null, so a
     * camera that never opened is skipped there.
     */
    public CameraRuntime backRuntime;
    public CameraRuntime frontRuntime;
    public boolean disposed;

    public DualCameraPreview(Context context, BinaryMessenger binaryMessenger, int viewId) {
        this.context = context;
        this.viewId = viewId;
        this.view = new FrameLayout(context);
        this.backView = new FramePreviewView(context);
        this.frontView = new FramePreviewView(context);
        this.statusView = new TextView(context);
        view.setBackgroundColor(Color.BLACK);
        // -1 is MATCH_PARENT, so the back view fills the container. The front view starts at 0x0
        // and gets its size only from the first layout change.
        view.addView(backView, new FrameLayout.LayoutParams(-1, -1));
        view.addView(frontView, new FrameLayout.LayoutParams(0, 0, Gravity.TOP | Gravity.END));
        statusView.setTextColor(Color.WHITE);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(View.GONE);
        view.addView(statusView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only a change in width or height resizes the picture-in-picture; a move at the same
            // size does nothing. The first layout counts as a change because the old bounds are
            // all zero.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                layoutFrontView(right - left, bottom - top);
            }
        });
        this.cameraThread = new HandlerThread("DualCameraPreview");
        // The thread must be started before getLooper, which would otherwise return null and leave
        // the handler without a looper.
        cameraThread.start();
        this.handler = new Handler(cameraThread.getLooper());
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.renderer = new DualRenderer(context, backView, frontView);
        this.channel = new MethodChannel(binaryMessenger, "com.lusun.app/dual_camera_preview_" + viewId);
        channel.setMethodCallHandler(new MultiCallback(0, this));
        // The first camera job is posted last, after the renderer and channel exist, so it can
        // rely on every field.
        handler.post(new PreviewTask(this, 0));
    }

    /** Places the front view where RenderTask draws the front camera in the recording. */
    private void layoutFrontView(int width, int height) {
        // For a 1080x1920 container, width is 302.4 and height is min(691.2, 164*302.4/116 =
        // 427.5), giving 302x428 with a 173 top margin and a 49 right margin. The 116:164 ratio
        // limits the height in tall containers, and the 36% cap limits it in wide ones such as
        // 1920x1080 (min(388.8, 760.3)).
        float pipWidth = width * 0.28f;
        float pipHeight = Math.min(height * 0.36f, 164.0f * pipWidth / 116.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(pipWidth), Math.round(pipHeight), Gravity.TOP | Gravity.END);
        params.topMargin = Math.round(height * 0.09f);
        params.rightMargin = Math.round(width * 0.045f);
        frontView.setLayoutParams(params);
    }

    /** Shows message in the status text, on the main thread. */
    public final void showError(String message) {
        Log.e("DualCameraPreview", message);
        mainHandler.post(new CallbackTask(this, 6, message));
    }

    public final void reportError(String message) {
        showError(message);
    }

    /**
     * Opens one camera with its own ImageReader; frames go to target, rotated upright and, for
     * the front camera, mirrored. Runs on the camera thread.
     */
    public final void startCamera(String cameraId, FramePreviewView target, boolean back) throws CameraAccessException {
        // SENSOR_ORIENTATION can be absent from the characteristics, in which case 0 is used
        // below.
        Integer sensorOrientation = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION);
        // maxImages 2 lets one frame be handled while the next arrives; an Image left open keeps
        // one of the two slots.
        ImageReader reader = ImageReader.newInstance(FRAME_WIDTH, FRAME_HEIGHT, ImageFormat.YUV_420_888, 2);
        DeferredCall rotation = new DeferredCall(this, sensorOrientation == null ? 0 : sensorOrientation, back);
        FrameRenderState state = new FrameRenderState(this, target, rotation, !back);
        // The listener runs on the camera thread, the same one that opens the camera and receives
        // its state callbacks.
        reader.setOnImageAvailableListener(new ImageReaderListener(state), handler);
        Log.i("DualCameraPreview", "opening camera id=" + cameraId + " isBack=" + back);
        try {
            cameraManager.openCamera(cameraId, new DualCameraStateCallback(cameraId, back, reader, reader.getSurface(), this), handler);
        } catch (CameraAccessException | SecurityException e) {
            // On failure no state callback will ever own the reader, so it is closed here before
            // the error is shown.
            reader.close();
            showError("摄像头打开失败：" + e.getMessage());
        }
    }

    /**
     * Degrees to turn a frame of a camera with this sensor orientation so it shows upright at the
     * current display rotation; the front camera's frame is mirrored after turning.
     */
    public final Integer frameRotation(int sensorOrientation, boolean back) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRotation returns 0 to 3 quarter turns, so this is 0, 90, 180 or 270.
        int displayDegrees = windowManager.getDefaultDisplay().getRotation() * 90;
        // Back camera, sensor 90 at display 90: (90-90+360)%360 = 0. Front camera, sensor 270 at
        // display 90: (270+90)%360 = 0. The +360 keeps the back result non-negative, since % can
        // yield negatives in Java.
        if (back) {
            return (sensorOrientation - displayDegrees + 360) % 360;
        }
        return (sensorOrientation + displayDegrees) % 360;
    }

    /** Closes the session, the camera and the reader of an opened camera; null is ignored. */
    public static void closeRuntime(CameraRuntime runtime) {
        if (runtime == null) {
            return;
        }
        // session is null while the camera is open but no preview session has been configured yet.
        if (runtime.session != null) {
            runtime.session.close();
        }
        runtime.device.close();
        // The reader is closed last, after the session and camera that write into its surface.
        runtime.imageReader.close();
    }

    /** Creates the preview session of an opened camera; PreviewSessionCallback starts the request. */
    @SuppressWarnings("deprecation")
    public static void startPreview(DualCameraPreview preview, CameraRuntime runtime) {
        try {
            CaptureRequest.Builder builder = runtime.device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(runtime.surface);
            runtime.device.createCaptureSession(Collections.singletonList(runtime.surface), new PreviewSessionCallback(runtime, builder, preview), preview.handler);
        } catch (CameraAccessException | IllegalStateException e) {
            preview.reportError("摄像头预览启动失败：" + e.getMessage());
        }
    }

    @Override
    public View getView() {
        return view;
    }

    /** Stops a recording, closes both cameras on the camera thread, then ends that thread. */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        // Detaching the handler first means no channel call can arrive while the rest of dispose
        // runs.
        channel.setMethodCallHandler(null);
        try {
            // A failed stop is only logged, so the cameras are still closed below.
            renderer.stopRecording();
        } catch (Exception e) {
            Log.e("DualCameraPreview", "stopping the recording failed", e);
        }
        // Closing runs as a job on the camera thread, behind any camera work already queued there.
        handler.post(() -> {
            closeRuntime(backRuntime);
            closeRuntime(frontRuntime);
            backRuntime = null;
            frontRuntime = null;
        });
        // quitSafely still runs the close job queued just above, because it was already due;
        // anything posted after this is dropped.
        cameraThread.quitSafely();
    }
}
