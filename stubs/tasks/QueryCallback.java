// Stand-in for a Google Play services internal that only dead code names: declaration only.
package tasks;

public class QueryCallback {
    public QueryCallback(persistence.EventStore store, java.util.HashMap counts, metrics.MetricsBuilder builder, int kind) {
    }
}
