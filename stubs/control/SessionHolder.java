// Stand-in for a CameraX internal that only dead code names: declaration only.
package control;

public class SessionHolder {
    public registry.SessionRegistry session;
}
