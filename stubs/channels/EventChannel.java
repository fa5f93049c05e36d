// Stand-in for Flutter's MethodChannel (the file that names it calls it channels.EventChannel; it is a method channel): decodes each call on its name, hands it to the handler and encodes the handler's answer as the reply. B4.a extends it.
package channels;

import android.util.Log;

import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;

import messaging.BinaryMessenger;
import plugins.MethodCallHandler;

public class EventChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler of the calls on this channel; null removes it, and calls are then answered as not implemented. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingMethodCallHandler(name, handler));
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
            i6.c call = codec.decodeMethodCall(message);
            try {
                handler.onMethodCall(new Result(reply), call);
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                reply.reply(codec.encodeErrorEnvelopeWithStacktrace("error", e.getMessage(), null, Log.getStackTraceString(e)));
            }
        }
    }

    /** The one result object of a call: it is every Result name (L5.h_2 extends them all). */
    private static final class Result implements L5.h_2 {
        private final BinaryMessenger.BinaryReply reply;

        Result(BinaryMessenger.BinaryReply reply) {
            this.reply = reply;
        }

        @Override
        public void success(Object result) {
            reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(result));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            reply.reply(StandardMethodCodec.INSTANCE.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void notImplemented() {
            reply.reply(null);
        }
    }
}
