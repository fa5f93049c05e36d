// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package media;

public class CodecBufferRequest {
    public int index;
    public int size;
    public long presentationTimeUs;
    public int flags;
    public android.media.MediaCodec.CryptoInfo cryptoInfo;
}
