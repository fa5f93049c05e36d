// Stand-in for Flutter's MethodChannel.Result under the name app.channel.ResultCallback: the same type as methodchannel.ResultCallback.
package app.channel;

public interface ResultCallback extends methodchannel.ResultCallback {
}
