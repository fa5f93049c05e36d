// Stand-in for kotlin.text.substringAfterLast(String, Char, missingDelimiterValue): delegates to kotlin-stdlib.
package app.text;

public class StringHelpers {
    public static String substringAfterLast(String text, char delimiter, String missingDelimiterValue) {
        return kotlin.text.StringsKt.substringAfterLast(text, delimiter, missingDelimiterValue);
    }
}
