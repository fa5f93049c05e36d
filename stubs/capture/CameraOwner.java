// Stand-in for a CameraX internal that only dead code names: declaration only.
package capture;

public class CameraOwner {
    public Object lock;
    public Object pending;
    public ImageProxy image;

    public void recycle(ImageProxy image) {
    }
}
