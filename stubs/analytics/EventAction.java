// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package analytics;

public class EventAction {
    public EventAction(int kind) {
    }
}
