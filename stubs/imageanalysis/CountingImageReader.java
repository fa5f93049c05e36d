// Stand-in for a CameraX internal that only dead code names: declaration only.
package imageanalysis;

public class CountingImageReader {
    public Object lock;
    public int pendingCount;

    public void onImageAvailable(camera.CameraInput input) {
    }
}
