// Stand-in for an R8-outlined string concatenation under its obfuscated name: plain code, a + b + c.
package A;

public class g_2 {
    public static String e(String first, String second, String third) {
        return first + second + third;
    }
}
