// Stand-in for a CameraX internal that only dead code names: declaration only.
package futures;

public class DoneFuture {
    public static future.FutureResult NULL_RESULT;
}
