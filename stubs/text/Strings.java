// Stand-in for R8-outlined string concatenation code (no library): plain code.
package text;

/**
 * Output order differs from parameter order: the prefix comes before the value, and the value
 * before the suffix.
 */
public class Strings {
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(StringBuilder sb, String suffix, Object value) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static void append(StringBuilder sb, int a, String b, int c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static String appendWithSuffix(StringBuilder sb, String value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
