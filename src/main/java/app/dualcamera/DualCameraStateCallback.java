/*
 * Camera2 device callback for one camera of a back/front pair; each instance carries its camera
 * id, side, ImageReader and output Surface. On open it wraps the device in a CameraRuntime and
 * stores it on the shared DualCameraPreview controller and in the controller's ConcurrentState.
 * When both sides are present, previews start for back then front, and only once. On error it
 * closes this device, closes both stored runtimes and reports a message; on disconnect it closes
 * only this device and its reader.
 */
package app.dualcamera;

import android.hardware.camera2.CameraDevice;
import android.media.ImageReader;
import android.util.Log;
import android.view.Surface;

import state.ConcurrentState;
import text.Strings;

public final class DualCameraStateCallback extends CameraDevice.StateCallback {
    public final String cameraId;
    public final boolean isBack;
    public final ImageReader reader;
    public final Surface surface;
    public final DualCameraPreview controller;

    public DualCameraStateCallback(String cameraId, boolean isBack, ImageReader reader, Surface surface, DualCameraPreview controller) {
        super();
        this.cameraId = cameraId;
        this.isBack = isBack;
        this.reader = reader;
        this.surface = surface;
        this.controller = controller;
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        Z6.h_2.e(camera, "camera");
        Log.w("DualCameraPreview", "camera disconnected id=" + this.cameraId);
        camera.close();
        this.reader.close();
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        Z6.h_2.e(camera, "camera");
        Log.e("DualCameraPreview", "camera open error id=" + this.cameraId + " error=" + error);
        camera.close();
        this.reader.close();

        DualCameraPreview controller2 = this.controller;
        // Both sides' runtimes are closed and nulled, so one failed camera ends the whole pair.
        DualCameraPreview.closeRuntime(controller2.backRuntime);
        DualCameraPreview.closeRuntime(controller2.frontRuntime);
        controller2.backRuntime = null;
        controller2.frontRuntime = null;

        // Code 2 is CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE and gets the message about
        // using front and back cameras at the same time; other codes get the generic open-failure
        // text combined with the code.
        String message = error == 2
            ? "当前设备未允许同时使用前后摄像头"
            : Strings.concat(error, "摄像头打开失败：");

        controller.reportError(message);
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        Z6.h_2.e(camera, "camera");
        String id = this.cameraId;
        boolean back = this.isBack;
        Log.i("DualCameraPreview", "camera opened id=" + id + " isBack=" + back);

        // Build CameraRuntime
        Surface currentSurface = this.surface;
        Z6.h_2.b(currentSurface);
        CameraRuntime runtime = new CameraRuntime(camera, this.reader, currentSurface);

        DualCameraPreview controller2 = this.controller;
        if (back) {
            controller2.backRuntime = runtime;
        } else {
            controller2.frontRuntime = runtime;
        }

        ConcurrentState concurrent = controller2.concurrentState;
        boolean alreadyDone = concurrent.configured;
        CameraPair pair = null;
        // The configured flag makes the pair start only once: after it is set, later openings only
        // update backRuntime or frontRuntime.
        if (!alreadyDone) {
            if (back) {
                concurrent.back = runtime;
            } else {
                concurrent.front = runtime;
            }

            // Check if both cameras are open
            CameraRuntime back2 = (CameraRuntime) concurrent.back;
            if (back2 != null) {
                CameraRuntime front = (CameraRuntime) concurrent.front;
                if (front != null) {
                    concurrent.configured = true;
                    pair = new CameraPair(back2, front);
                }
            }
        }

        // pair is non-null only on the call that completes the pair, whichever camera opens
        // second.
        if (pair != null) {
            Log.i("DualCameraPreview", "both cameras opened; configuring concurrent previews");
            DualCameraPreview.startPreview(controller2, pair.back);
            DualCameraPreview.startPreview(controller2, pair.front);
        }
    }
}
