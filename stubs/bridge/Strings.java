// Stand-in for a library internal that only dead code names: declaration only.
package bridge;

public final class Strings {
    public static StringBuilder builder(int value, String prefix, String middle) {
        return null;
    }

    public static String stateName(Object state) {
        return null;
    }
}
