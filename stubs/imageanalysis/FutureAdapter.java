// Stand-in for a CameraX internal that only dead code names: declaration only.
package imageanalysis;

public final class FutureAdapter {
    public static future.FutureResult getFuture(concurrent.Analyzer resolver) {
        return null;
    }
}
