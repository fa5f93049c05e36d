// Stand-in for the local log facade's holder under the name app.logholder.LogHolder: tree is the facade instance.
package app.logholder;

public class LogHolder {
    public static final app.logging.LogSink tree = new app.logging.LogSink();
}
