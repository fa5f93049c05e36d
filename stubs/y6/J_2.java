// Stand-in for a Kotlin stdlib internal under its obfuscated name that only dead code names: declaration only.
package y6;

public class J_2 {
    public static Object c;
}
