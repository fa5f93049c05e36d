// Stand-in for R8-outlined StringBuilder and data-class hashCode code (no library): plain code.
package app.camera.task;

public class MessageFormat {
    public static void appendFields(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static String appendAll(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String builderOf(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }

    public static String concatParts(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }

    // One step of a data-class hashCode: (hash + field.hashCode()) * multiplier.
    public static int hashField(Object field, int hash, int multiplier) {
        return (hash + field.hashCode()) * multiplier;
    }

    public static int mixHash(Object field, int hash, int multiplier) {
        return hashField(field, hash, multiplier);
    }
}
