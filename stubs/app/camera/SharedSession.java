// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.camera;

public class SharedSession extends SharedResource {
    public int count;
    public boolean closed;
    public Object job;
    public Object scope;
}
