// Stand-in for a CameraX internal that only dead code names: declaration only.
package futures;

public class AnalyzerCompleter {
    public void complete(Object value) {
    }

    public void fail(Exception exception) {
    }
}
