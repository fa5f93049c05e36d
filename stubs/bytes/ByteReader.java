// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package bytes;

public class ByteReader {
    public void skipBytes(int count) {
    }

    public int readUnsignedByte() {
        return 0;
    }
}
