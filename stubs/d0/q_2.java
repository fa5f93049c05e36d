// Stand-in for a CameraX internal that only dead code names: declaration only.
package d0;

public class q_2 {
    public q_2() {
    }

    public q_2(java.util.Set ranges, java.util.Map sizes) {
    }
}
