// Stand-in for Flutter's DartMessenger (the engine's BinaryMessenger): routes each message to the handler set on its channel name and the reply back; its public calls play the Dart side for a harness or test.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * Messages are delivered on the calling thread, so the Dart-side calls belong on the main thread,
 * where the engine delivers them. Replies and events arrive on whichever thread the app answers
 * from.
 */
public final class DartMessenger implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final PlatformViewRegistry platformViews;
    /** The context platform views are created with: the attached activity, else the application. */
    volatile Context viewContext;

    DartMessenger(Context context, PlatformViewRegistry platformViews) {
        this.viewContext = context;
        this.platformViews = platformViews;
    }

    // The platform side.

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A message to the Dart side: given to the Dart-side handler of the channel, dropped if there is none. */
    @Override
    public void send(String channel, ByteBuffer message) {
        BinaryMessageHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, reply -> { });
        }
    }

    // The Dart side.

    /** Sends a message from the Dart side; with no handler on the channel the reply is null. Each message is answered once. */
    public void sendFromDart(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            callback.reply(null);
            return;
        }
        AtomicBoolean done = new AtomicBoolean();
        // Unlike Flutter's DartMessenger, which logs an exception from a handler and replies null,
        // an exception thrown here reaches the caller, and the callback never runs.
        handler.onMessage(message, reply -> {
            if (done.getAndSet(true)) {
                throw new IllegalStateException("Reply already submitted");
            }
            callback.reply(reply);
        });
    }

    /** Sets the Dart-side handler of the messages the platform sends on {@code channel}; null removes it. */
    public void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    /** Calls {@code method} on a method channel, as Dart's MethodChannel.invokeMethod does; the reply fills in when the app answers. */
    public MethodReply invokeMethod(String channel, String method, Object arguments) {
        MethodReply reply = new MethodReply();
        sendFromDart(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(method, arguments), reply::complete);
        return reply;
    }

    /** Listens to an event channel, as Dart's receiveBroadcastStream does: each event goes to {@code onEvent}; the reply is that of "listen". */
    public MethodReply listen(String channel, Object arguments, Consumer<Object> onEvent) {
        setDartMessageHandler(channel, (message, ignored) -> {
            MethodReply event = new MethodReply();
            event.complete(message);
            onEvent.accept(event.getResult());
        });
        return invokeMethod(channel, "listen", arguments);
    }

    /** Stops listening to an event channel; the reply is that of "cancel". */
    public MethodReply cancel(String channel, Object arguments) {
        setDartMessageHandler(channel, null);
        return invokeMethod(channel, "cancel", arguments);
    }

    /** Creates platform view {@code id} of {@code viewType} with the creation arguments Dart would pass. */
    public PlatformView createPlatformView(String viewType, int id, Object arguments) {
        return platformViews.create(viewContext, viewType, id, arguments);
    }

    public boolean disposePlatformView(int id) {
        return platformViews.dispose(id);
    }

    /** The names of the method channels that have a handler. */
    public List<String> getMethodChannels() {
        return channelsOf(MethodChannel.IncomingMethodCallHandler.class);
    }

    /** The names of the event channels that have a stream handler. */
    public List<String> getEventChannels() {
        return channelsOf(EventChannel.IncomingStreamRequestHandler.class);
    }

    public List<String> getViewTypes() {
        return platformViews.getViewTypes();
    }

    private List<String> channelsOf(Class<?> handlerClass) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, BinaryMessageHandler> entry : new TreeMap<>(handlers).entrySet()) {
            if (handlerClass.isInstance(entry.getValue())) {
                names.add(entry.getKey());
            }
        }
        return names;
    }
}
