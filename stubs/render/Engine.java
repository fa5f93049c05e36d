// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package render;

public class Engine {
    public EventHandler handler;

    public static class EventHandler {
        public void dispatch(media.Format format) {
        }

        public void flush() {
        }
    }
}
