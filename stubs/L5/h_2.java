// Stand-in for Flutter's MethodChannel.Result under its obfuscated name (c = success, a = error, b = notImplemented); it extends every Result name, so the one result object satisfies them all.
package L5;

public interface h_2 extends ResultCallback, app.result.ResultCallback, app.channel.ResultCallback, results.ResultCallback,
        result.ResultCallback, channel.ResultCallback {
    default void c(Object result) {
        success(result);
    }

    default void a(String errorCode, String errorMessage, Object errorDetails) {
        error(errorCode, errorMessage, errorDetails);
    }

    default void b() {
        notImplemented();
    }
}
