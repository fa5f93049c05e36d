// Stand-in for androidx.core NotificationCompat.Builder: holds the fields the callers set and builds with the platform Notification.Builder.
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

public class NotificationBuilder {
    private final Context context;
    private final String channelId;
    public int priority;
    // Carries icon and flags until build(), as NotificationCompat.Builder's notification does.
    public final Notification notification = new Notification();
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    private CustomViewStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.notification.when = System.currentTimeMillis();
    }

    public NotificationBuilder setStyle(CustomViewStyle style) {
        this.style = style;
        return this;
    }

    public Notification build() {
        // Only when, small icon, priority, style, the two custom views and flags reach the
        // platform builder; NotificationCompat.Builder also carries title, text, intents, actions
        // and its other fields.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setWhen(notification.when);
        builder.setSmallIcon(notification.icon);
        builder.setPriority(priority);
        if (style != null) {
            style.apply(builder);
        }
        if (contentView != null) {
            builder.setCustomContentView(contentView);
        }
        if (bigContentView != null) {
            builder.setCustomBigContentView(bigContentView);
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
