// Stand-in for a library internal that only dead code names (TaskDispatcher's case 18): declaration only.
package channel;

public interface ResultCallback {
    Object delegate = null;

    default void finish() {
    }
}
