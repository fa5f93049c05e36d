// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.session;

public class SessionSettings {
    public kotlin.Lazy modeState;
    public kotlin.Lazy modeConfig;
    public kotlin.Lazy streamSpecs;
    public kotlin.Lazy outputSpecs;
}
