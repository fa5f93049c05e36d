// Stand-in for a kotlinx.coroutines internal under its obfuscated name that only dead code names: declaration only.
package l7;

public interface s_2 {
    boolean R(Object value);

    boolean t(java.util.concurrent.CancellationException cause);

    boolean f0(Throwable cause);
}
