// Stand-in for CameraX CameraSelector: which camera (by lens facing) a use case binds to.
package F;

public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;

    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);

    public final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
