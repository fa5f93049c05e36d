// Stand-in for a library internal that only dead code names: declaration only.
package D7;

public final class m_2 {
    public static boolean s(String tag) {
        return false;
    }
}
