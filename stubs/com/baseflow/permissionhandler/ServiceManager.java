// Stand-in for the permission_handler plugin's ServiceManager: the service status behind a permission.
package com.baseflow.permissionhandler;

import android.content.Context;

public final class ServiceManager {
    /** The channel's service status "not applicable". */
    public static final int NOT_APPLICABLE = 2;

    /**
     * The status of the system service a permission depends on. None of this app's permissions
     * (camera, microphone, notifications, overlay windows) has one that can be switched off.
     */
    public int checkServiceStatus(Context context, int permission) {
        return NOT_APPLICABLE;
    }
}
