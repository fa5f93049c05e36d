// Stand-in for a CameraX internal that only dead code names: declaration only.
package guard;

public class GuardedSession {
    public Object lock;
    public boolean closed;
    public Owner owner;

    public static class Owner {
        public java.util.concurrent.atomic.AtomicReference resourceRef;
    }
}
