/*
 * Dispatches a click according to kind on the stored target. Kind 0 reports a TimerOverlay's
 * window position to its owner and hides it, kind 1 hides a FloatingOverlay, and kind 2 invokes a
 * FloatingWindow's controller. Kind 3 collapses a PanelState, and any other kind expands the
 * PanelState held in a BrushMenuState's strokeView. The target's type must match the kind, or the
 * cast throws ClassCastException.
 */
package app.recorder;

import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                TimerOverlay timerOverlay = (TimerOverlay) obj;
                // The position is read from the layout params before hide() removes the view.
                timerOverlay.owner.invoke(new Point(timerOverlay.getLayoutParams().x, timerOverlay.getLayoutParams().y));
                timerOverlay.hide();
                return;
            case 1:
                ((FloatingOverlay) obj).hide();
                return;
            case 2:
                ((FloatingWindow) obj).controller.invoke();
                return;
            case 3:
                PanelState panelState = (PanelState) obj;
                // The expanded flag pairs each addView with one removeView, because the window
                // manager throws when asked to remove a view it does not hold or add one twice.
                if (panelState.expanded) {
                    panelState.expanded = false;
                    ((WindowManager) panelState.panelLazy.getValue()).removeView((View) panelState.paramsLazy.getValue());
                    return;
                }
                return;
            default:
                PanelState panelState2 = (PanelState) ((BrushMenuState) obj).strokeView.getValue();
                if (!panelState2.expanded) {
                    panelState2.expanded = true;
                    ((WindowManager) panelState2.panelLazy.getValue()).addView((View) panelState2.paramsLazy.getValue(), (WindowManager.LayoutParams) panelState2.sizeLazy.getValue());
                }
                return;
        }
    }
}
