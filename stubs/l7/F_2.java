// Stand-in for a kotlinx.coroutines internal under its obfuscated name that only dead code names: declaration only.
package l7;

public interface F_2 {
    Object r();
}
