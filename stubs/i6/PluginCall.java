// Stand-in for Flutter's MethodCall under the name i6.PluginCall: an interface of invocation.ChannelCall.
package i6;

public interface PluginCall {
    Object argument(String key);
}
