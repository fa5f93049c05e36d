/*
 * Keeps the recording notification and the session's timing up to date. start clears the pause
 * counters, records startTime and the session settings, shows the controls and posts ticker on the
 * main handler. setPaused moves time from pauseStart into pausedElapsed and swaps the pause and
 * resume buttons. stop takes ticker off the handler and hides the controls. The manager, builder
 * and layout come lazily from NotificationFactory. The notify calls and the pre-API 29
 * startForeground use the same id, 10010, so each post replaces the same notification.
 */
package app.recorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.RemoteViews;
import app.core.LazyValue;
import app.internal.Checks;
import app.notification.NotificationBuilder;
import app.recording.MultiTaskRunnable;
import app.service.ForegroundStarter;
import com.lusun.app.recorder.lusun_recorder.R;

public final class RecordingController {
    public final Context context;
    public boolean cameraEnabled;
    public int recordMode;
    public final LazyValue notificationManager = new LazyValue(new NotificationFactory(this, 0));
    public final LazyValue notificationBuilder = new LazyValue(new NotificationFactory(this, 1));
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LazyValue remoteViews = new LazyValue(new NotificationFactory(this, 2));
    public String uuid = "";
    /**
     * startTime, pauseStart and pausedElapsed are SystemClock.uptimeMillis values or differences
     * of them, so time in deep sleep is not counted.
     */
    public long startTime = 0;
    /**
     * pauseStart holds the moment of the current pause; resuming adds the gap to pausedElapsed and
     * sets it back to 0.
     */
    public long pauseStart = 0;
    public long pausedElapsed = 0;
    public final MultiTaskRunnable ticker = new MultiTaskRunnable(3, this);

    public RecordingController(Context context) {
        this.context = context;
    }

    public final void collapseStatusBar() {
        Context context = this.context;
        Checks.checkNotNullParameter(context, "context");
        // StatusBarManager.collapsePanels is a hidden API, reached through reflection
        try {
            Object systemService = context.getSystemService("statusbar");
            // Any failure, such as a missing method or no access, is swallowed, and the shade just
            // stays as it is.
            Class.forName("android.app.StatusBarManager").getMethod("collapsePanels").invoke(systemService);
        } catch (Exception unused) {
        }
    }

    public final NotificationBuilder getNotificationBuilder() {
        return (NotificationBuilder) this.notificationBuilder.getValue();
    }

    public final void setPaused(boolean paused) {
        int pauseVisibility;
        if (paused) {
            this.pauseStart = SystemClock.uptimeMillis();
        } else {
            long elapsed = this.pausedElapsed;
            // Example: a pause taken at 10 000 ms and resumed at 13 000 ms, with 2 000 ms already
            // in pausedElapsed, brings it to 5 000 ms.
            this.pausedElapsed = (SystemClock.uptimeMillis() - this.pauseStart) + elapsed;
            this.pauseStart = 0L;
        }
        // While paused the pause button is hidden and the resume button shown, and the other way round
        int resumeVisibility = 8;
        if (paused) {
            pauseVisibility = 8;
        } else {
            pauseVisibility = 0;
        }
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.pauseView, pauseVisibility);
        RemoteViews remoteViews = ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView;
        if (paused) {
            resumeVisibility = 0;
        }
        remoteViews.setViewVisibility(R.id.resumeView, resumeVisibility);
        ((NotificationManager) this.notificationManager.getValue()).notify(10010, ((NotificationBuilder) this.notificationBuilder.getValue()).build());
        collapseStatusBar();
    }

    public final void startForegroundNotification(Service service, boolean withCamera) {
        int type;
        Notification notification = ((NotificationBuilder) this.notificationBuilder.getValue()).build();
        int sdk = Build.VERSION.SDK_INT;
        // Foreground service type flags: media projection, plus microphone and optionally camera on API 30+
        if (sdk < 29) {
            type = 0;
        } else if (sdk < 30) {
            type = 32;
        } else if (withCamera) {
            type = 224;
        } else {
            type = 160;
        }
        if (sdk >= 34) {
            ForegroundStarter.startApi34(service, notification, type);
        } else if (sdk >= 29) {
            ForegroundStarter.startApi29(service, notification, type);
        } else {
            service.startForeground(10010, notification);
        }
    }

    public final void start(String uuid, int mode, boolean camera, boolean hide) {
        int visibility;
        Checks.checkNotNullParameter(uuid, "uuid");
        // The pause counters are cleared before startTime is taken, so a new session does not
        // inherit time from the previous one.
        this.pausedElapsed = 0;
        this.pauseStart = 0;
        this.startTime = SystemClock.uptimeMillis();
        this.uuid = uuid;
        this.recordMode = mode;
        this.cameraEnabled = camera;
        ((NotificationBuilder) this.notificationBuilder.getValue()).contentView.setViewVisibility(R.id.face, 0);
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.face, 0);
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.closeView, 0);
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.pauseView, 0);
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.saveView, 0);
        // hide sets statusView to GONE (8) in both layouts; otherwise it is VISIBLE (0).
        if (hide) {
            visibility = 8;
        } else {
            visibility = 0;
        }
        ((NotificationBuilder) this.notificationBuilder.getValue()).contentView.setViewVisibility(R.id.statusView, visibility);
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.statusView, visibility);
        // start does not post the notification itself; its view changes show up when a later
        // notify or startForeground call builds it.
        this.handler.post(this.ticker);
    }

    public final void stop() {
        // ticker is removed from the same handler that start posts it to. Then the clock and every
        // control are hidden in both layouts, and the notification is reposted.
        this.handler.removeCallbacks(this.ticker);
        ((NotificationBuilder) this.notificationBuilder.getValue()).contentView.setViewVisibility(R.id.face, 8);
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.face, 8);
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.closeView, 8);
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.pauseView, 8);
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.resumeView, 8);
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.saveView, 8);
        ((NotificationBuilder) this.notificationBuilder.getValue()).contentView.setViewVisibility(R.id.statusView, 8);
        ((NotificationBuilder) this.notificationBuilder.getValue()).bigContentView.setViewVisibility(R.id.statusView, 8);
        ((NotificationManager) this.notificationManager.getValue()).notify(10010, ((NotificationBuilder) this.notificationBuilder.getValue()).build());
    }

    // Callers name three of the methods above differently: RecorderServiceStub calls
    // startForegroundNotification as update, ActionReceiver kind 1 calls stop as reset and, for the
    // notification's pencil button, collapseStatusBar as togglePencil (the overlay service opens the
    // pencil panel itself).
    public final void update(Service service, boolean withCamera) {
        startForegroundNotification(service, withCamera);
    }

    public final void reset() {
        stop();
    }

    public final void togglePencil() {
        collapseStatusBar();
    }
}
