// Stand-in for a CameraX internal that only dead code names: declaration only.
package imageanalysis;

public class CaptureException extends Exception {
    public CaptureException(int code, String message, Throwable cause) {
    }
}
