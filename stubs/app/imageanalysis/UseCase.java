// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.imageanalysis;

public class UseCase {
    public boolean attached;
    public boolean outputRotationEnabled;
    public int relativeRotation;
}
