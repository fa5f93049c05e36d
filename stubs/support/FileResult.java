// Stand-in for a CameraX internal that only dead code names: declaration only.
package support;

public class FileResult {
}
