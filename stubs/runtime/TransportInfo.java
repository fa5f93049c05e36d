// Stand-in for a Google Play services internal that only dead code names: declaration only.
package runtime;

public class TransportInfo {
    public static transport.ContextBuilder builder() {
        return null;
    }
}
