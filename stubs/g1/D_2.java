// Stand-in for Flutter's EventChannel under its obfuscated name (g0 = setStreamHandler): extends streams.StreamChannel.
package g1;

public class D_2 extends streams.StreamChannel {
    public D_2(j6.h_2 messenger, String name) {
        super(messenger, name);
    }

    public void g0(messaging.StreamHandler handler) {
        setStreamHandler(handler);
    }
}
