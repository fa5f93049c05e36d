// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package render;

public class Counter {
    public int count;
}
