// Stand-in for Flutter's MethodCall under the name call.PluginCall: extends invocation.ChannelCall.
package call;

public class PluginCall extends invocation.ChannelCall {
    public PluginCall(String method, Object arguments) {
        super(method, arguments);
    }
}
