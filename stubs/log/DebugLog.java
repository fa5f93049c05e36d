// Stand-in for a CameraX internal that only dead code names: declaration only.
package log;

public final class DebugLog {
    public static void debug(String tag, String message) {
    }

    public static void warn(String tag, String message) {
    }
}
