// Stand-in for a Kotlin stdlib internal under its obfuscated name that only dead code names: declaration only.
package K6;

public final class i_2 {
    public static String S(Object[] array, kotlin.jvm.functions.Function1 transform, int flags) {
        return null;
    }
}
