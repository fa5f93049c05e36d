// Stand-in for a kotlinx.coroutines internal under its obfuscated name that only dead code names: declaration only.
package launch;

public interface TaskScope {
}
