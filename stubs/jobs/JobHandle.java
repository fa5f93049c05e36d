// Stand-in for a kotlinx.coroutines internal under its obfuscated name that only dead code names: declaration only.
package jobs;

public interface JobHandle extends Cancellable {
}
