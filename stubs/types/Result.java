// Stand-in for kotlin.Result's helpers (createFailure, exceptionOrNull) on runCatching values: the value itself on success, a failure object otherwise.
package types;

public class Result {
    public static Object createFailure(Throwable exception) {
        return new J6.f_2(exception);
    }

    public static Throwable exceptionOf(Object result) {
        return result instanceof ResultFailure ? ((ResultFailure) result).exception : null;
    }
}
