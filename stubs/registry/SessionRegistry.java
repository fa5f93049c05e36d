// Stand-in for a CameraX internal that only dead code names: declaration only.
package registry;

public class SessionRegistry {
    public Object lock;
    public java.util.Map entries;
}
