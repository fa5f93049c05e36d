// Stand-in for Flutter's EventChannel: on the Dart side's "listen" it calls the stream handler's onListen with a sink whose events go to the Dart side, on "cancel" its onCancel.
package io.flutter.plugin.common;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Unlike Flutter's EventChannel, this one takes no codec argument, so StandardMethodCodec is
 * always used, and it takes no task queue.
 */
public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the stream handler of this channel; null removes it. */
    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingStreamRequestHandler(messenger, name, handler));
    }

    /** Told when the Dart side starts and stops listening. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /** Hands events to the Dart side's listener. */
    public interface EventSink {
        void success(Object event);
    }

    public static final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler {
        private final BinaryMessenger messenger;
        private final String name;
        private final StreamHandler handler;
        private volatile Sink activeSink;

        IncomingStreamRequestHandler(BinaryMessenger messenger, String name, StreamHandler handler) {
            this.messenger = messenger;
            this.name = name;
            this.handler = handler;
        }

        @Override
        public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
            StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
            MethodCall call = codec.decodeMethodCall(message);
            if (call.method.equals("listen")) {
                onListen(call.arguments, reply);
            } else if (call.method.equals("cancel")) {
                onCancel(call.arguments, reply);
            } else {
                reply.reply(null);
            }
        }

        private void onListen(Object arguments, BinaryMessenger.BinaryReply reply) {
            Sink sink = new Sink(this);
            if (activeSink != null) {
                // A second listen replaces the first stream: the handler is cancelled first.
                try {
                    handler.onCancel(null);
                } catch (RuntimeException e) {
                    Log.e("EventChannel#" + name, "Failed to close existing event stream", e);
                }
            }
            activeSink = sink;
            try {
                handler.onListen(arguments, sink);
                reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(null));
            } catch (RuntimeException e) {
                activeSink = null;
                Log.e("EventChannel#" + name, "Failed to open event stream", e);
                reply.reply(StandardMethodCodec.INSTANCE.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        }

        private void onCancel(Object arguments, BinaryMessenger.BinaryReply reply) {
            if (activeSink == null) {
                reply.reply(StandardMethodCodec.INSTANCE.encodeErrorEnvelope("error", "No active stream to cancel", null));
                return;
            }
            activeSink = null;
            try {
                handler.onCancel(arguments);
                reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(null));
            } catch (RuntimeException e) {
                Log.e("EventChannel#" + name, "Failed to close event stream", e);
                reply.reply(StandardMethodCodec.INSTANCE.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        }
    }

    /** The sink of a stream; events sent after cancel are dropped. */
    private static final class Sink implements EventSink {
        private final IncomingStreamRequestHandler stream;

        Sink(IncomingStreamRequestHandler stream) {
            this.stream = stream;
        }

        @Override
        public void success(Object event) {
            if (stream.activeSink != this) {
                return;
            }
            stream.messenger.send(stream.name, StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(event));
        }
    }
}
