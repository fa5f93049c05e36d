// Stand-in for a kotlinx.coroutines internal under its obfuscated name that only dead code names: declaration only.
package l7;

public interface E_2 {
    Object e();
}
