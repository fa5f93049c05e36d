// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package C1;

public interface s_2 {
}
