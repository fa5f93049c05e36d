// Stand-in for a kotlinx.coroutines internal under its obfuscated name that only dead code names: declaration only.
package launch;

public final class Launcher {
    public static Object launch(TaskScope scope, Object context, Object start, Object block, int flags) {
        return null;
    }
}
