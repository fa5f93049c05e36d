// Stand-in for kotlin.text.padStart under its obfuscated name: delegates to app.text.Strings.
package i7;

public class f_2 {
    public static String H(String text, int length, char padChar) {
        return app.text.Strings.padStart(text, length, padChar);
    }
}
