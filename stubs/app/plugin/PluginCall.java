// Stand-in for Flutter's MethodCall under the name app.plugin.PluginCall: an interface of invocation.ChannelCall.
package app.plugin;

public interface PluginCall {
}
