// Stand-in for kotlin.text.toLongOrNull(String): delegates to kotlin-stdlib.
package app.text;

public class NumberParsing {
    public static Long parseOrNull(String text) {
        return kotlin.text.StringsKt.toLongOrNull(text);
    }
}
