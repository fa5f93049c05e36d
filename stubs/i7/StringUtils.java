// Stand-in for kotlin.text.startsWith(String, String, ignoreCase): delegates to kotlin-stdlib.
package i7;

public class StringUtils {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
