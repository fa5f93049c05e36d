// Stand-in for a kotlinx.coroutines internal under its obfuscated name that only dead code names: declaration only.
package jobs;

public interface Cancellable {
    void cancel(java.util.concurrent.CancellationException cause);
}
