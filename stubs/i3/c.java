// Stand-in for androidx.core ContextCompat (checkSelfPermission, getMainExecutor) under its obfuscated name.
package i3;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import java.util.concurrent.Executor;

public class c {
    public static int g(Context context, String permission) {
        return util.Permissions.check(context, permission);
    }

    public static Executor i(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return context.getMainExecutor();
        }
        Handler handler = new Handler(context.getMainLooper());
        return handler::post;
    }
}
