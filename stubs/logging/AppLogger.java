// Stand-in for a library internal that only dead code names: declaration only.
package logging;

public final class AppLogger {
    public static void debug(String tag, String message) {
    }

    public static void info(String tag, String message) {
    }

    public static void error(String tag, String message, Throwable error) {
    }

    public static void logWarning(String tag, String message, Throwable error) {
    }

    public static void logError(Throwable error) {
    }
}
