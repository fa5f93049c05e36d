// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package C1;

public interface q_2 {
    int b(r_2 input, u_2 output) throws java.io.IOException;

    void c(s_2 output);

    void a(long position, long timeUs);

    boolean e(r_2 input) throws java.io.EOFException;

    void release();
}
