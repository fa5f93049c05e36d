// Stand-in for a library internal that only dead code names: declaration only.
package events;

public class EventChannel {
    public Object file;
    public Object callback;
    public Object layouts;
    public Object queue;
    public Object primary;
    public Object secondary;
    public Object extra;

    public EventChannel(int capacity, boolean flag) {
    }

    public void emit(capture.ProcessingError error) {
    }

    public void release(refs.TrackedReference reference) {
    }
}
