// Stand-in for a CameraX internal that only dead code names: declaration only.
package u0;

public class AnalyzerCompleter {
    public boolean set(Object value) {
        return false;
    }

    public boolean setException(Throwable error) {
        return false;
    }
}
