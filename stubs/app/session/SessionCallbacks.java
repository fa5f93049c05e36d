// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.session;

public interface SessionCallbacks {
}
