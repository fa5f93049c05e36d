// Stand-in for a library internal that only dead code names: declaration only.
package i6;

public final class q_2 {
    public static Object j(int value, String prefix) {
        return null;
    }
}
