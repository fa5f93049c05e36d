// Stand-in for a CameraX internal that only dead code names: declaration only.
package camera;

public interface CameraInput {
    imageanalysis.ImageProxy acquireLatestImage();
}
