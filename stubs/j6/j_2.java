// Stand-in for Flutter's EventChannel.StreamHandler under its obfuscated name (l = onListen, h = onCancel).
package j6;

public interface j_2 extends messaging.StreamHandler {
    void l(Object arguments, i_2 events);

    void h();

    @Override
    default void onListen(Object arguments, messaging.EventSink events) {
        l(arguments, (i_2) events);
    }

    @Override
    default void onCancel() {
        h();
    }
}
