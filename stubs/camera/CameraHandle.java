// Stand-in for a CameraX internal that only dead code names: declaration only.
package camera;

public interface CameraHandle {
    future.FutureResult release();
}
