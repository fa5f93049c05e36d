// Stand-in for Flutter's MethodChannel: decodes each call on its name, hands it to the handler and encodes the handler's answer as the reply; onMethodCall may also throw RemoteException, as RecorderPlugin's declares, answered like a runtime exception.
package io.flutter.plugin.common;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler of the calls on this channel; null removes it, and calls are then answered as not implemented. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingMethodCallHandler(name, handler));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result) throws RemoteException;
    }

    /** The answer to one method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public static final class IncomingMethodCallHandler implements BinaryMessenger.BinaryMessageHandler {
        private final String name;
        private final MethodCallHandler handler;

        IncomingMethodCallHandler(String name, MethodCallHandler handler) {
            this.name = name;
            this.handler = handler;
        }

        @Override
        public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
            StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
            MethodCall call = codec.decodeMethodCall(message);
            try {
                handler.onMethodCall(call, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException | RemoteException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                reply.reply(codec.encodeErrorEnvelopeWithStacktrace("error", e.getMessage(), null, Log.getStackTraceString(e)));
            }
        }
    }
}
