// Stand-in for Flutter's EventChannel.StreamHandler: told when the Dart side starts and stops listening. j6.j_2 extends it.
package messaging;

public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel();
}
