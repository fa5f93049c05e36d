// Stand-in for a CameraX internal that only dead code names: declaration only.
package D0;

public class DetachedException extends Exception {
    public DetachedException(String message) {
    }
}
