// Stand-in for a Google Play services internal that only dead code names: declaration only.
package upload;

public class WorkInitializer {
    public Object store;
    public Scheduler scheduler;

    public interface Scheduler {
        void schedule(runtime.TransportInfo info, int attempt, boolean force);
    }
}
