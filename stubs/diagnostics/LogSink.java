// Stand-in for the local log facade under the name diagnostics.LogSink: extends app.logging.LogSink.
package diagnostics;

public class LogSink extends app.logging.LogSink {
}
