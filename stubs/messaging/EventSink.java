// Stand-in for Flutter's EventChannel.EventSink: hands events to the Dart side's listener. Every other EventSink name extends it.
package messaging;

public interface EventSink {
    void success(Object event);
}
