// Stand-in for the app's Timber-like local log facade (R8 stripped its messages): no tree is planted, so every call does nothing; the other log names extend this class.
package app.logging;

public class LogSink {
    public static void log(Object[] args) {
    }

    public static void debug(Object[] args) {
    }

    public static void warn(Object[] args) {
    }

    public static void write(Object[] args) {
    }

    public static void record(Object value) {
    }

    public static void reportReadError() {
    }

    // Called through the holders' instances (LogHolder.tree.prepare(), LogHolder.instance.prepare()).
    public static void prepare() {
    }
}
