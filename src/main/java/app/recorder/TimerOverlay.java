/*
 * Floating timer bubble that shows either an indicator or the elapsed minutes and seconds, with
 * its parts coming from TimerBubbleFactory kinds 0 to 4. show() adds the view, redraws the stored
 * time, schedules an off-screen correction and posts tickRunnable after 2 s. hide() removes the
 * view and cancels tickRunnable. The visible flag keeps each add paired with one remove, and it
 * lets updateTime store the time while the bubble is hidden.
 */
package app.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.camera.task.CallbackTask;
import app.camera.task.TaskDispatcher;
import app.util.PreferenceHelper;
import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.text.StringsKt;

public final class TimerOverlay {

    public final Context context;

    public final OverlayActionHandler owner;

    public final Handler handler;

    public final J6.i_2 windowManager;

    public final J6.i_2 bubbleSize;

    public final J6.i_2 panel;

    public final J6.i_2 view;

    public final J6.i_2 layoutParams;

    public boolean visible;

    public int elapsedSeconds;

    /**
     * A single TaskDispatcher is kept in this field, so hide() cancels the same instance that
     * show() posted.
     */
    public final TaskDispatcher tickRunnable;

    public TimerOverlay(Context context, OverlayActionHandler overlayActionHandler) {
        this.context = context;
        this.owner = overlayActionHandler;
        this.handler = new Handler(Looper.getMainLooper());
        this.windowManager = new J6.i_2(new TimerBubbleFactory(this, 0));
        this.bubbleSize = new J6.i_2(new TimerBubbleFactory(this, 1));
        this.panel = new J6.i_2(new TimerBubbleFactory(this, 2));
        this.view = new J6.i_2(new TimerBubbleFactory(this, 3));
        this.layoutParams = new J6.i_2(new TimerBubbleFactory(this, 4));
        this.tickRunnable = new TaskDispatcher(9, this);
    }

    public final void hide() {
        if (!this.visible) {
            return;
        }
        this.visible = false;
        ((WindowManager) this.windowManager.getValue()).removeView(getView());
        this.handler.removeCallbacks(this.tickRunnable);
    }

    public final WindowManager.LayoutParams getLayoutParams() {
        return (WindowManager.LayoutParams) this.layoutParams.getValue();
    }

    public final Size getBubbleSize() {
        return (Size) this.bubbleSize.getValue();
    }

    public final View getView() {
        return (View) this.view.getValue();
    }

    // Schedules a correction when the bubble lies outside the screen.
    public final void snapToEdgeAfter(long delayMillis) {
        Size screenSize = PreferenceHelper.getScreenSize(this.context);
        // x and y are compared with the screen size, not the bubble size, so a bubble that reaches
        // past the right or bottom edge still counts as on screen.
        if (this.visible && (getLayoutParams().x < 0 || getLayoutParams().x > screenSize.getWidth() || getLayoutParams().y < 0 || getLayoutParams().y > screenSize.getHeight())) {
            getView().postDelayed(new CallbackTask(this, 9, screenSize), delayMillis);
        }
    }

    public final void updateTime(int seconds) {
        String string;
        // The time is stored before the visibility check, so show() can redraw it later.
        this.elapsedSeconds = seconds;
        if (this.visible) {
            // Zero shows the indicator and hides the text; any other value does the reverse, so a
            // negative count shows an empty text.
            getView().findViewById(R.id.timerIndicator).setVisibility(seconds == 0 ? 0 : 8);
            TextView textView = (TextView) getView().findViewById(R.id.timerText);
            textView.setVisibility(seconds != 0 ? 0 : 8);
            if (seconds > 0) {
                // For example, 3725 s gives secondsInHour 125, hours 1, secondsInMinute 5 and
                // minutes 60 + 2, which makes "62:05".
                int secondsInHour = seconds % 3600;
                int hours = (seconds - secondsInHour) / 3600;
                int secondsInMinute = secondsInHour % 60;
                // Shown as total minutes and seconds, e.g. "75:09".
                string = StringsKt.padStart(String.valueOf(hours * 60 + ((secondsInHour - secondsInMinute) / 60)), 2, '0') + ":" + StringsKt.padStart(String.valueOf(secondsInMinute), 2, '0');
            } else {
                string = "";
            }
            textView.setText(string);
        }
    }

    public final void show() {
        if (this.visible) {
            return;
        }
        this.visible = true;
        ((WindowManager) this.windowManager.getValue()).addView(getView(), getLayoutParams());
        updateTime(this.elapsedSeconds);
        snapToEdgeAfter(0L);
        this.handler.postDelayed(this.tickRunnable, 2000L);
    }

}
