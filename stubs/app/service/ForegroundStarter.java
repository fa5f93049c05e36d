// Stand-in for androidx.core ServiceCompat.startForeground's API 29 and API 34 paths: the notification id is 10010, the id the app's notify() calls use.
package app.service;

import android.app.Notification;
import android.app.Service;

public class ForegroundStarter {
    public static final int NOTIFICATION_ID = 10010;

    public static void startApi29(Service service, Notification notification, int foregroundServiceType) {
        service.startForeground(NOTIFICATION_ID, notification, foregroundServiceType);
    }

    public static void startApi34(Service service, Notification notification, int foregroundServiceType) {
        service.startForeground(NOTIFICATION_ID, notification, foregroundServiceType);
    }
}
