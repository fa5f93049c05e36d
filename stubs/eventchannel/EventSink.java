// Stand-in for Flutter's EventChannel.EventSink under the name eventchannel.EventSink: the same type as messaging.EventSink.
package eventchannel;

public interface EventSink extends messaging.EventSink {
}
