// Stand-in for a Google Play services internal that only dead code names: declaration only.
package encoding;

public final class PriorityCodec {
    public static Object fromValue(int value) {
        return null;
    }
}
