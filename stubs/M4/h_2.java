// Stand-in for permission_handler's AppSettingsManager (merged kind 6) under its obfuscated name: opens this app's system settings page.
package M4;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class h_2 {
    public final int kind;

    public h_2(int kind) {
        this.kind = kind;
    }

    /** Whether the settings page could be opened. */
    public boolean openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
