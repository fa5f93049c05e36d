// Stand-in for permission_handler's ServiceManager (merged kind 6) under its obfuscated name: the service status behind a permission.
package s3;

import android.content.Context;

public final class a {
    /** The channel's service status "not applicable". */
    public static final int NOT_APPLICABLE = 2;

    public final int kind;

    public a(int kind) {
        this.kind = kind;
    }

    /**
     * The status of the system service a permission depends on. None of this app's permissions
     * (camera, microphone, notifications, overlay windows) has one that can be switched off.
     */
    public int checkServiceStatus(Context context, int permission) {
        return NOT_APPLICABLE;
    }
}
