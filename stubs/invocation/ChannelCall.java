// Stand-in for Flutter's MethodCall: a method name and its arguments. The other MethodCall names extend it or are interfaces it implements.
package invocation;

import java.util.Map;

public class ChannelCall implements app.plugin.PluginCall, i6.PluginCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value under {@code key} when the arguments are a map; null when there are no arguments. */
    @Override
    public Object argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map<?, ?>) arguments).get(key);
        }
        throw new ClassCastException();
    }
}
