// Stand-in for androidx.core NotificationCompat.DecoratedCustomViewStyle: sets the platform's decorated custom-view style.
package app.notification;

import android.app.Notification;
import android.os.Build;

public class CustomViewStyle {
    void apply(Notification.Builder builder) {
        // Below API 24 this adds no decoration, whereas NotificationCompat builds its own
        // decorated views there.
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setStyle(new Notification.DecoratedCustomViewStyle());
        }
    }
}
