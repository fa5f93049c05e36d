// Stand-in for kotlin.text.padStart(String, length, padChar): delegates to kotlin-stdlib.
package app.text;

public class Strings {
    public static String padStart(String text, int length, char padChar) {
        return kotlin.text.StringsKt.padStart(text, length, padChar);
    }
}
