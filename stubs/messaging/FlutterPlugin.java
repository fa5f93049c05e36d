// Stand-in for Flutter's FlutterPlugin: attached to and detached from the engine. f6.a extends it.
package messaging;

public interface FlutterPlugin {
    void onAttachedToEngine(B.o_2 binding);

    void onDetachedFromEngine(B.o_2 binding);
}
