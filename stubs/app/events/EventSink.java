// Stand-in for Flutter's EventChannel.EventSink under the name app.events.EventSink (send = success).
package app.events;

public interface EventSink extends messaging.EventSink {
    default void send(Object event) {
        success(event);
    }
}
