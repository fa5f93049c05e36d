// Stand-in for a Google Play services internal that only dead code names: declaration only.
package persistence;

public class CleanupCallback {
    public CleanupCallback(EventStore store, long cutoff) {
    }
}
