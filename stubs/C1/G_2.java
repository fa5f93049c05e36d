// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package C1;

public class G_2 implements q_2 {
    public G_2(String mimeType, int signature, int signatureLength) {
    }

    @Override
    public int b(r_2 input, u_2 output) {
        return 0;
    }

    @Override
    public void c(s_2 output) {
    }

    @Override
    public void a(long position, long timeUs) {
    }

    @Override
    public boolean e(r_2 input) {
        return false;
    }

    @Override
    public void release() {
    }
}
