// Stand-in for a Google Play services internal that only dead code names: declaration only.
package transport;

public class ContextBuilder {
    public Object priority;
    public byte[] extras;

    public void setBackendName(String name) {
    }

    public runtime.TransportInfo build() {
        return null;
    }
}
