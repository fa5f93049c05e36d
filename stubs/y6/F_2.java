// Stand-in for a Kotlin stdlib internal under its obfuscated name that only dead code names: declaration only.
package y6;

public class F_2 {
    public static Object h;
}
