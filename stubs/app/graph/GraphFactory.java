// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.graph;

public interface GraphFactory {
    Object create(int operatingMode, app.pipeconfig.OperatingModeConfig modeConfig, boolean flag, app.session.SessionCallbacks callbacks, Object extra, java.util.Map streamSpecs, java.util.Map outputSpecs);
}
