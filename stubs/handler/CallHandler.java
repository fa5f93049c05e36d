// Stand-in for Flutter's MethodChannel.MethodCallHandler under the name handler.CallHandler.
package handler;

public interface CallHandler extends plugins.MethodCallHandler {
    void onMethodCall(result.ResultCallback callback, call.PluginCall pluginCall);

    @Override
    default void onMethodCall(results.ResultCallback callback, invocation.ChannelCall channelCall) {
        onMethodCall((result.ResultCallback) callback, (call.PluginCall) channelCall);
    }
}
