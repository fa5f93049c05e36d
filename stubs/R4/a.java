// Stand-in for kotlin.ranges.coerceIn(Int, Int, Int) under its obfuscated name: delegates to kotlin-stdlib.
package R4;

public class a {
    public static int q(int value, int minimum, int maximum) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimum, maximum);
    }
}
