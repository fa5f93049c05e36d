// Stand-in for a Google Play services internal that only dead code names: declaration only.
package metrics;

public class ClientMetrics {
}
