// Stand-in for kotlin.collections.mapOf and a check(condition) { message } helper under the name collections.Helpers.
package collections;

public class Helpers extends app.collections.MapUtils {
    /**
     * The message is built before the call, even when the condition holds; Kotlin's check builds
     * its message only on failure.
     */
    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
