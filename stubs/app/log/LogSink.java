// Stand-in for the local log facade under the name app.log.LogSink: extends app.logging.LogSink.
package app.log;

public class LogSink extends app.logging.LogSink {
}
