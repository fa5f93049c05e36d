package app.recorder;

import android.view.View;

/** The record bubble's name for {@link TouchListener} (kind 1). */
public final class BubbleTouchListener extends TouchListener {
    public BubbleTouchListener(TimerOverlay overlay, View view, Z6.p_2 startX, Z6.p_2 startY, Z6.o_2 startRawX, Z6.o_2 startRawY, Z6.n_2 moved) {
        super(overlay, startX, startY, startRawX, startRawY, moved, view, 1);
    }
}
