// Stand-in for the local log facade under the name support.LogSink: extends app.logging.LogSink.
package support;

public class LogSink extends app.logging.LogSink {
}
