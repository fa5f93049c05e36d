// Stand-in for the local log facade under the name logging.LogSink: extends app.logging.LogSink.
package logging;

public class LogSink extends app.logging.LogSink {
}
