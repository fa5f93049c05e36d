/*
 * Bundles one opened camera with the ImageReader and Surface its frames go to, plus the capture
 * session once one is configured. Only surface is checked for null at construction. Session starts
 * null and is the only field assigned afterwards. Equality, hashing and the string form cover all
 * four fields.
 */
package app.dualcamera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.media.ImageReader;
import android.view.Surface;

import checks.Checks;

public final class CameraRuntime {
    public final CameraDevice device;
    public final ImageReader imageReader;
    public final Surface surface;
    /**
     * Assigned by PreviewSessionCallback.onConfigured. Because equals and hashCode include it, an
     * instance compares and hashes differently before and after that assignment.
     */
    public CameraCaptureSession session;

    public CameraRuntime(CameraDevice cameraDevice, ImageReader imageReader, Surface surface) {
        Checks.checkParameter(surface, "surface");
        this.device = cameraDevice;
        this.imageReader = imageReader;
        this.surface = surface;
        this.session = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraRuntime)) {
            return false;
        }
        CameraRuntime cameraRuntime = (CameraRuntime) obj;
        if (!Checks.equal(this.device, cameraRuntime.device)) {
            return false;
        }
        if (!Checks.equal(this.imageReader, cameraRuntime.imageReader)) {
            return false;
        }
        if (!Checks.equal(this.surface, cameraRuntime.surface)) {
            return false;
        }
        if (!Checks.equal(this.session, cameraRuntime.session)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as ((device*31 + imageReader)*31 + surface)*31 + session, with a
        // null session contributing 0.
        int hashCode = (this.surface.hashCode() + ((this.imageReader.hashCode() + (this.device.hashCode() * 31)) * 31)) * 31;
        CameraCaptureSession cameraCaptureSession = this.session;
        return hashCode + (cameraCaptureSession == null ? 0 : cameraCaptureSession.hashCode());
    }

    @Override
    public final String toString() {
        CameraCaptureSession cameraCaptureSession = this.session;
        return "CameraRuntime(device=" + this.device + ", imageReader=" + this.imageReader + ", surface=" + this.surface + ", session=" + cameraCaptureSession + ")";
    }
}
