// Stand-in for a Google Play services internal that only dead code names: declaration only.
package metrics;

public class MetricsBuilder {
    public Object window;
    public java.util.List sourceMetrics;
    public Object globalMetrics;
    public String appNamespace;

    public MetricsBuilder(int kind, boolean flag) {
    }
}
