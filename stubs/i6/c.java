// Stand-in for Flutter's MethodCall under its obfuscated name (b = method, Y = argument): the class of the one call object the engine hands out.
package i6;

public class c extends call.PluginCall {
    public final String b;

    public c(String method, Object arguments) {
        super(method, arguments);
        this.b = method;
    }

    public Object Y(String key) {
        return argument(key);
    }
}
