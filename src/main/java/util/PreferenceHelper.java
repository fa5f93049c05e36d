package util;

import android.content.Context;
import android.util.Size;

/** The app's settings and size helpers under a second name: see {@link app.util.PreferenceHelper}. */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static int dpToPx(Context context, int dp) {
        return app.util.PreferenceHelper.dpToPx(context, dp);
    }

    public static Size getScreenSize(Context context) {
        return app.util.PreferenceHelper.getScreenSize(context);
    }
}
