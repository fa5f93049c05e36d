// Stand-in for Flutter's MethodChannel.Result under the name result.ResultCallback: the same type as methodchannel.ResultCallback.
package result;

public interface ResultCallback extends methodchannel.ResultCallback {
}
