// Stand-in for Flutter's MethodChannel.Result under the name app.result.ResultCallback: the same type as methodchannel.ResultCallback.
package app.result;

public interface ResultCallback extends methodchannel.ResultCallback {
}
