// Stand-in for a Kotlin stdlib internal under its obfuscated name that only dead code names: declaration only.
package K6;

public final class m_2 {
    public static int v(Iterable items, int defaultSize) {
        return 0;
    }
}
