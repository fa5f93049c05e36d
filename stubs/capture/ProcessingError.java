// Stand-in for a CameraX internal that only dead code names: declaration only.
package capture;

public class ProcessingError extends Exception {
}
