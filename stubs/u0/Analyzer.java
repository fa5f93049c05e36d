// Stand-in for a CameraX internal that only dead code names: declaration only.
package u0;

public interface Analyzer {
    Object analyze(AnalyzerCompleter completer);
}
