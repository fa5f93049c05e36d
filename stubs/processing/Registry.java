// Stand-in for a CameraX internal that only dead code names: declaration only.
package processing;

public class Registry {
    public java.util.List pending;
}
