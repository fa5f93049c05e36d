// Stand-in for the local log facade under its obfuscated name: k(args) is app.logging.LogSink.log.
package M4;

public class n_2 extends app.logging.LogSink {
    public static void k(Object[] args) {
        log(args);
    }
}
