// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package media;

public class Format {
}
