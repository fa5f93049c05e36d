/*
 * Handles the result of configuring a capture session for one CameraRuntime. On success it stores
 * the session on the runtime, sets control and autofocus modes on the given request builder, and
 * starts a repeating request on the preview's handler. A failed configuration or a failed start is
 * reported through DualCameraPreview.reportError.
 */
package app.dualcamera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import checks.Checks;
import helpers.AppLogger;
import types.Result;

public final class PreviewSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraRuntime device;
    public final CaptureRequest.Builder requestBuilder;
    public final DualCameraPreview owner;

    public PreviewSessionCallback(CameraRuntime cameraRuntime, CaptureRequest.Builder builder, DualCameraPreview owner) {
        this.device = cameraRuntime;
        this.requestBuilder = builder;
        this.owner = owner;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        Checks.checkParameter(cameraCaptureSession, "session");
        DualCameraPreview dualCameraPreview = this.owner;
        Log.e("DualCameraPreview", "preview configure failed camera=" + this.device.device.getId());
        dualCameraPreview.reportError("摄像头预览配置失败");
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        DualCameraPreview dualCameraPreview = this.owner;
        Checks.checkParameter(session, "session");
        CameraRuntime runtime = this.device;
        Log.i("DualCameraPreview", "preview configured camera=" + runtime.device.getId());
        // Stored before the repeating request starts, so the runtime keeps the session even when
        // starting it fails.
        runtime.session = session;
        this.requestBuilder.set(CaptureRequest.CONTROL_MODE, 1);
        this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
        CaptureRequest build = this.requestBuilder.build();
        Checks.checkExpression(build, "build(...)");
        Object requestResult;
        try {
            requestResult = session.setRepeatingRequest(build, null, dualCameraPreview.handler);
        } catch (Throwable error) {
            // Any throwable from setRepeatingRequest becomes a failure value, which exceptionOf
            // turns back into the throwable checked below.
            requestResult = AppLogger.createFailure(error);
        }
        Throwable th = Result.exceptionOf(requestResult);
        if (th != null) {
            String localizedMessage = th.getLocalizedMessage();
            // Falls back to the exception class's simple name when there is no message, e.g.
            // IllegalStateException.
            if (localizedMessage == null) {
                localizedMessage = th.getClass().getSimpleName();
            }
            dualCameraPreview.reportError("摄像头预览启动失败：" + localizedMessage);
        }
    }
}
