/*
 * Manages a floating overlay window. The window manager, the view, its layout parameters and its
 * drag listener are each created lazily on first access. hide notifies the listener, removes the
 * view and cancels a pending hide task queued on a main-thread handler. The record and finish
 * buttons swap visibility with the recording state.
 */
package app.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import app.camera.task.TaskDispatcher;
import app.media.ConfigFactory;
import com.lusun.app.recorder.lusun_recorder.R;
import lazy.LazyValue;

public final class FloatingOverlay {

   public final Context context;

   /**
    * Guards hide so that removeView runs only while the view is attached, since removing a view
    * that is not attached throws.
    */
   public boolean overlayShown;

   public final OverlayComponentFactory listener;

   public final OverlayActionHandler delegate;

   public final LazyValue windowManager;

   public final LazyValue overlayViewLazy;
   public final LazyValue paramsLazy;

   public final LazyValue dragListenerLazy;

   /**
    * Converts an angle and a radius into screen offsets. offsetY negates the sine because screen y
    * grows downward, so 90 degrees with radius 100 gives x 0 and y -100, a point above the origin.
    */
   public static int offsetX(float degrees, int radius) {
      return (int) (Math.cos(Math.toRadians(degrees)) * radius);
   }

   public static int offsetY(float degrees, int radius) {
      return (int) (Math.sin(Math.toRadians(degrees)) * (-radius));
   }


   /**
    * Bound to the main looper, so tasks posted here, such as hideRunnable, run on the UI thread.
    */
   public final Handler mainHandler;

   public final TaskDispatcher hideRunnable;

   public FloatingOverlay(Context context, OverlayComponentFactory listener, OverlayActionHandler delegate) {
      super();

      this.context = context;
      this.listener = listener;
      this.delegate = delegate;
      mainHandler = new Handler(Looper.getMainLooper());

      windowManager =
            new LazyValue(
                  new MenuFactory(
                        this,
                        0));

      overlayViewLazy =
            new LazyValue(
                  new MenuFactory(
                        this,
                        1));

      paramsLazy =
            new LazyValue(
                  new ConfigFactory(1));

      dragListenerLazy =
            new LazyValue(
                  new ConfigFactory(2));

      hideRunnable = new TaskDispatcher(11, this);
   }

   public final void hide() {
      if (!this.overlayShown) {
         return;
      }
      this.listener.invoke();
      this.overlayShown = false;
      WindowManager manager = (WindowManager) this.windowManager.getValue();

      manager.removeView(this.getOverlayView());

      // Drops a queued hideRunnable so it cannot fire after the overlay is gone.
      this.mainHandler.removeCallbacks(this.hideRunnable);
   }

   public final View getOverlayView() {
      LazyValue lazyView = this.overlayViewLazy;
      return (View) lazyView.getValue();
   }

   public final void setRecordingState(boolean recording) {
      View hiddenWhenRecording = this.getOverlayView().findViewById(R.id.live_record_btn);
      // 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the record and finish buttons is
      // visible at a time.
      hiddenWhenRecording.setVisibility(recording ? 8 : 0);

      View shownWhenRecording = this.getOverlayView().findViewById(R.id.live_finish_btn);
      shownWhenRecording.setVisibility(recording ? 0 : 8);
   }

   public final void setIconResource(int iconResId) {
      ImageButton button = this.getOverlayView().findViewById(R.id.live_pause_btn);
      button.setImageResource(iconResId);
   }
}
