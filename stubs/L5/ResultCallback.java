// Stand-in for Flutter's MethodChannel.Result under the name L5.ResultCallback: the same type as methodchannel.ResultCallback.
package L5;

public interface ResultCallback extends methodchannel.ResultCallback {
}
