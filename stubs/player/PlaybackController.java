// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package player;

public class PlaybackController {
    public Slot[] slots;
    public analytics.EventDispatcher analytics;

    public static class Slot {
        public Info info;
    }

    public static class Info {
        public int type;
    }
}
