// Stand-in for Flutter's MethodChannel under its obfuscated name (F = setMethodCallHandler): extends channels.EventChannel.
package B4;

public class a extends channels.EventChannel {
    public a(j6.h_2 messenger, String name) {
        super(messenger, name);
    }

    public void F(plugins.MethodCallHandler handler) {
        setMethodCallHandler(handler);
    }
}
