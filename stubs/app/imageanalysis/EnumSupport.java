// Stand-in for a library internal that only dead code names: declaration only.
package app.imageanalysis;

public final class EnumSupport {
    public static int ordinal(Object value) {
        return 0;
    }
}
