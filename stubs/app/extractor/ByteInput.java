// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package app.extractor;

public interface ByteInput {
    boolean peek(byte[] target, int offset, int length, boolean allowEndOfInput);
}
