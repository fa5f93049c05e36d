package app.recorder;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import kotlin.ranges.RangesKt;

// ── PinchZoomListener ─────────────────────────────────────────────────────────

public final class PinchZoomListener
extends ScaleGestureDetector.SimpleOnScaleGestureListener {
   public final FloatingPreview preview;
   public final int minSize;
   public final int maxSize;
   public final View view;

   public PinchZoomListener(FloatingPreview preview, int minSize, int maxSize, View view) {
      this.preview = preview;
      this.minSize = minSize;
      this.maxSize = maxSize;
      this.view = view;
   }

   /**
    * The new side is the current side times the scale factor, truncated to int, then passed with
    * minSize and maxSize to coerceIn. Example: 400 px at 1.1 gives 440 before that call. Width and
    * height both take the result, so the window stays square. Returning true makes the detector
    * report the next factor relative to this event.
    */
   @Override
   public final boolean onScale(ScaleGestureDetector detector) {
      FloatingPreview preview = this.preview;
      float size = preview.sizePx;
      preview.sizePx = RangesKt.coerceIn((int) (detector.getScaleFactor() * size), this.minSize, this.maxSize);
      J6.i_2 layoutParams = preview.layoutParams$delegate;
      ((WindowManager.LayoutParams) layoutParams.getValue()).width = preview.sizePx;
      ((WindowManager.LayoutParams) layoutParams.getValue()).height = preview.sizePx;
      ViewManager windowManager = (WindowManager) preview.windowManager$delegate.getValue();
      WindowManager.LayoutParams params = (WindowManager.LayoutParams) layoutParams.getValue();
      windowManager.updateViewLayout(this.view, params);
      return true;
   }
}
