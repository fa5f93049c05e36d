// Stand-in for Flutter's MethodChannel.Result under the name channel.ResultCallback: the same type as methodchannel.ResultCallback.
package channel;

public interface ResultCallback extends methodchannel.ResultCallback {
    /** Named only by TaskDispatcher's dead case 18 (dead-plan.md); no logic. */
    Object delegate = null;

    /** Named only by TaskDispatcher's dead case 18 (dead-plan.md); no logic. */
    default void finish() {
    }
}
