// Stand-in for a Kotlin stdlib internal under its obfuscated name that only dead code names: declaration only.
package d7;

public class d_2 {
    public static Source a_3;

    public interface Source {
        int a();
    }
}
