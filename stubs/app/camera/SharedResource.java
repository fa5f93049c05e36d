// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.camera;

public class SharedResource {
    public Object lock;
    public boolean released;
    public int users;
    public Object releaseJob;
    public Object handle;
}
