// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package render;

public abstract class FrameCallback implements android.view.Choreographer.VsyncCallback {
    public android.view.Choreographer choreographer;
}
