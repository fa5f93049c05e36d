// Stand-in for an AndroidX RecyclerView internal that only dead code names: declaration only.
package prefetch;

public class PrefetchTask {
    public androidx.recyclerview.widget.RecyclerView view;
    public boolean immediate;
    public int priority;
    public int distance;
}
