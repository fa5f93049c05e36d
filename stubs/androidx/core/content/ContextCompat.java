// Stand-in for androidx.core's ContextCompat: the three calls the app makes, on the platform's own methods.
package androidx.core.content;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Process;

import java.util.concurrent.Executor;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static void startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * No null check here; ContextCompat rejects a null permission with IllegalArgumentException.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static Executor getMainExecutor(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return context.getMainExecutor();
        }
        Handler handler = new Handler(context.getMainLooper());
        // A post the handler refuses is dropped silently here; ContextCompat's executor throws
        // RejectedExecutionException instead.
        return handler::post;
    }
}
