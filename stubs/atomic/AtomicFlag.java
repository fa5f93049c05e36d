// Stand-in for a kotlinx.coroutines internal under its obfuscated name that only dead code names: declaration only.
package atomic;

public class AtomicFlag {
    public AtomicFlag(boolean value) {
    }

    public boolean isSet() {
        return false;
    }

    public boolean trySet() {
        return false;
    }
}
