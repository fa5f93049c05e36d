// Stand-in for a Google Play services internal that only dead code names: declaration only.
package upload;

public class MetricsUploader {
    public Object store;
}
