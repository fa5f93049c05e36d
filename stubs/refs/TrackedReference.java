// Stand-in for a library internal that only dead code names: declaration only.
package refs;

public class TrackedReference extends java.lang.ref.PhantomReference {
    public TrackedReference(Object referent, java.lang.ref.ReferenceQueue queue) {
        super(referent, queue);
    }
}
