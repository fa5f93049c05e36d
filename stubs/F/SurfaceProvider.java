// Stand-in for CameraX Preview.SurfaceProvider: where a Preview's frames are shown.
package F;

/**
 * Real CameraX hands a SurfaceProvider a SurfaceRequest; here it receives frames instead.
 */
public interface SurfaceProvider {
    /** Shows the frame and closes it. Called on the main thread. */
    void onFrame(ImageProxy frame);
}
