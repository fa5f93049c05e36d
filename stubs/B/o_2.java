// Stand-in for Flutter's FlutterPlugin.FlutterPluginBinding under its obfuscated name: the application context (a_3) and the engine's messenger (b; also as messenger).
package B;

import android.content.Context;

public class o_2 {
    public final Context a_3;
    public final j6.h_2 b;
    public final j6.h_2 messenger;

    public o_2(Context applicationContext, j6.h_2 binaryMessenger) {
        this.a_3 = applicationContext;
        this.b = binaryMessenger;
        this.messenger = binaryMessenger;
    }
}
