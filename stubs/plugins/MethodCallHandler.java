// Stand-in for Flutter's MethodChannel.MethodCallHandler (the parameters in the order the files write them: result, call). Every other handler name extends it.
package plugins;

public interface MethodCallHandler {
    void onMethodCall(results.ResultCallback result, invocation.ChannelCall call);
}
