// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package app.bytes;

public class ScratchBuffer {
    public byte[] data;

    public void setPosition(int position) {
    }

    public int readInt() {
        return 0;
    }

    public long readUnsignedInt() {
        return 0;
    }
}
