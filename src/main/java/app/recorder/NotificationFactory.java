/*
 * Creates, on request, one of three parts of a RecordingController's recording notification,
 * chosen by kind: 0 gives the system NotificationManager, 1 a configured NotificationBuilder, and
 * any other value the RemoteViews layout with its button intents. The controller keeps one factory
 * of each kind inside its own LazyValue field. Kind 1 reads the controller's remoteViews value for
 * both of its views, so building the notification also asks for the layout.
 */
package app.recorder;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;
import app.notification.CustomViewStyle;
import app.notification.NotificationBuilder;
import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class NotificationFactory implements Function0 {
    public final int kind;
    public final RecordingController owner;

    public NotificationFactory(RecordingController controller, int kind) {
        this.kind = kind;
        this.owner = controller;
    }

    @Override
    public final Object invoke() {
        // kind is fixed at construction; only 0 and 1 are matched, so every other number builds
        // the layout.
        switch (this.kind) {
            case 0:
                return (NotificationManager) this.owner.context.getSystemService(NotificationManager.class);
            case 1:
                RecordingController controller = this.owner;
                NotificationBuilder builder = new NotificationBuilder(controller.context, "LSNotification");
                builder.priority = 1;
                builder.notification.icon = R.drawable.ic_notification;
                builder.setStyle(new CustomViewStyle());
                // Both the collapsed and the expanded view take the controller's remoteViews
                // value, and RecordingController later changes button visibility through these two
                // builder fields.
                builder.contentView = (RemoteViews) controller.remoteViews.getValue();
                builder.bigContentView = (RemoteViews) controller.remoteViews.getValue();
                // Notification.FLAG_ONGOING_EVENT
                builder.notification.flags |= 2;
                return builder;
            default:
                RecordingController owningController = this.owner;
                RemoteViews remoteViews = new RemoteViews(owningController.context.getPackageName(), R.layout.recorder_notification);
                int sdk = Build.VERSION.SDK_INT;
                // PendingIntent.FLAG_IMMUTABLE on API 31+, FLAG_UPDATE_CURRENT before
                int flags = sdk >= 31 ? 67108864 : 134217728;
                // All four buttons share request code 0, but each intent carries a different
                // action, so Android keeps the four PendingIntents apart.
                Intent intent = new Intent("LSCancelRecording");
                Context context = owningController.context;
                remoteViews.setOnClickPendingIntent(R.id.closeView, PendingIntent.getBroadcast(context, 0, intent, flags));
                remoteViews.setOnClickPendingIntent(R.id.pauseView, PendingIntent.getBroadcast(context, 0, new Intent("LSPauseRecording"), flags));
                remoteViews.setOnClickPendingIntent(R.id.resumeView, PendingIntent.getBroadcast(context, 0, new Intent("LSResumeRecording"), flags));
                remoteViews.setOnClickPendingIntent(R.id.saveView, PendingIntent.getBroadcast(context, 0, new Intent("LSStopRecording"), flags));
                // The clock text starts at zero: padStart turns "0" into "00" on each side, giving
                // "00:00".
                remoteViews.setTextViewText(R.id.face, StringsKt.padStart(String.valueOf(0), 2, '0') + ":" + StringsKt.padStart(String.valueOf(0), 2, '0'));
                return remoteViews;
        }
    }
}
