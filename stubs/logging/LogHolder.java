// Stand-in for the local log facade's holder under the name logging.LogHolder: instance is the facade instance.
package logging;

public class LogHolder {
    public static final LogSink instance = new LogSink();
}
