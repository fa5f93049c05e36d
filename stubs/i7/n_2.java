// Stand-in for kotlin.text.startsWith under its obfuscated name: delegates to i7.StringUtils.
package i7;

public class n_2 {
    public static boolean u(String text, String prefix, boolean ignoreCase) {
        return StringUtils.startsWith(text, prefix, ignoreCase);
    }
}
