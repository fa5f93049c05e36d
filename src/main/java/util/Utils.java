/*
 * Holds a single static method whose body is empty, so calling it has no effect.
 */
package util;

/** Named only by dead merged-class cases (CallbackTask, TaskDispatcher); never reached. */
public final class Utils {

    private Utils() {
    }

    public static void checkMainThread() {
    }
}
