// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package analytics;

public class EventDispatcher {
    public Object eventTime() {
        return null;
    }

    public void send(Object eventTime, int eventId, EventAction action) {
    }
}
