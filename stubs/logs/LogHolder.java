// Stand-in for the local log facade's holder under the name logs.LogHolder: sink is the facade instance.
package logs;

public class LogHolder {
    public static final support.LogSink sink = new support.LogSink();
}
