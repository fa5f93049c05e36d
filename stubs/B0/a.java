// Stand-in for androidx.core ContextCompat.startForegroundService under its obfuscated name.
package B0;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class a {
    public static void r(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
