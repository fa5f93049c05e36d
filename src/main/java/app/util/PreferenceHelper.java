/*
 * Static helpers for the settings file shared with the Flutter side, and for the pixel sizes used
 * to place floating windows.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Size;
import android.view.WindowManager;

/**
 * The app's settings and size helpers. The settings are the ones the Flutter side writes through
 * shared_preferences: the file {@code FlutterSharedPreferences}, keys prefixed {@code flutter.}.
 */
public final class PreferenceHelper {

    private static final String PREFERENCES_NAME = "FlutterSharedPreferences";

    private PreferenceHelper() {
    }

    public static SharedPreferences getPreferences(Context context) {
        // This returns the whole file, so callers supply the flutter. prefix on each key
        // themselves.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Density-independent pixels to pixels, rounded to the nearest pixel. */
    public static int dpToPx(Context context, int dp) {
        // At density 2.625, 44 dp is 115.5, which rounds to 116.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The size of the whole screen in pixels, system bars included. */
    public static Size getScreenSize(Context context) {
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        Point point = new Point();
        // The display is queried on every call, so a rotation shows up in the next result.
        windowManager.getDefaultDisplay().getRealSize(point);
        return new Size(point.x, point.y);
    }
}
