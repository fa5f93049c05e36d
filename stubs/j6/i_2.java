// Stand-in for Flutter's EventChannel.EventSink under its obfuscated name (b = success); it extends every EventSink name, so the one sink satisfies them all.
package j6;

public interface i_2 extends eventchannel.EventSink, app.events.EventSink {
    default void b(Object event) {
        success(event);
    }
}
