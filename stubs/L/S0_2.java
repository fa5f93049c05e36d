// Stand-in for a CameraX internal that only dead code names: declaration only.
package L;

public class S0_2 {
    public Config c;

    public static class Config {
        public Object a;
    }
}
