// Stand-in for a Kotlin stdlib internal under its obfuscated name that only dead code names: declaration only.
package O6;

public interface g_2 {
}
