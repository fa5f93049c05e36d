// Stand-in for Flutter's FlutterPlugin under its obfuscated name (b = onAttachedToEngine, g = onDetachedFromEngine).
package f6;

public interface a extends messaging.FlutterPlugin {
    void b(B.o_2 binding);

    void g(B.o_2 binding);

    @Override
    default void onAttachedToEngine(B.o_2 binding) {
        b(binding);
    }

    @Override
    default void onDetachedFromEngine(B.o_2 binding) {
        g(binding);
    }
}
