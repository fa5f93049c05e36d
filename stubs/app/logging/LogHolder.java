// Stand-in for the local log facade's holder under the name app.logging.LogHolder: sink is the facade instance.
package app.logging;

public class LogHolder {
    public static final app.log.LogSink sink = new app.log.LogSink();
}
