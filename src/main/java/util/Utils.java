package util;

import android.content.Context;

/** The dp-to-px helper under a third name: see {@link app.util.PreferenceHelper#dpToPx}. */
public final class Utils {

    private Utils() {
    }

    public static int dpToPx(Context context, int dp) {
        return app.util.PreferenceHelper.dpToPx(context, dp);
    }

    /** Named only by dead merged-class cases (CallbackTask, TaskDispatcher); never reached. */
    public static void checkMainThread() {
    }
}
