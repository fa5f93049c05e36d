/*
 * Clips the preview view to a circle whose diameter is the preview's current sizePx.
 */
package app.recorder;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

// ── RoundOutlineProvider ──────────────────────────────────────────────────────

public final class RoundOutlineProvider extends ViewOutlineProvider {
   public final FloatingPreview preview;

   public RoundOutlineProvider(FloatingPreview preview) {
      this.preview = preview;
   }

   @Override
   public final void getOutline(View view, Outline outline) {
      int sizePx = this.preview.sizePx;
      // Example: a sizePx of 400 gives a radius of 200, so the 400 by 400 rectangle becomes a full
      // circle.
      outline.setRoundRect(0, 0, sizePx, sizePx, sizePx / 2.0F);
   }
}
