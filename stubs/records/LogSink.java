// Stand-in for the local log facade under the name records.LogSink: extends app.logging.LogSink.
package records;

public class LogSink extends app.logging.LogSink {
}
