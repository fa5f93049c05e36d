// Stand-in for Flutter's MethodChannel.MethodCallHandler under its obfuscated name (D = onMethodCall).
package j6;

public interface o_2 extends plugins.MethodCallHandler {
    void D(L5.h_2 result, i6.c call) throws Exception;

    @Override
    default void onMethodCall(results.ResultCallback result, invocation.ChannelCall call) {
        try {
            D((L5.h_2) result, (i6.c) call);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // The engine answers an exception thrown by a handler as an "error" reply.
            throw new RuntimeException(e);
        }
    }
}
