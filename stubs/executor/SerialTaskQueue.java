// Stand-in for a library internal that only dead code names: declaration only.
package executor;

public class SerialTaskQueue {
    public java.util.ArrayDeque queue;
    public int state;
    public int runCount;
}
