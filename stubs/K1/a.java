// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package K1;

public class a implements C1.q_2 {
    @Override
    public int b(C1.r_2 input, C1.u_2 output) {
        return 0;
    }

    @Override
    public void c(C1.s_2 output) {
    }

    @Override
    public void a(long position, long timeUs) {
    }

    @Override
    public boolean e(C1.r_2 input) {
        return false;
    }

    @Override
    public void release() {
    }
}
