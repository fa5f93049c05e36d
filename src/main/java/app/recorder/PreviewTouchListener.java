package app.recorder;

/** The camera bubble's name for {@link TouchListener} (kind 0). */
public final class PreviewTouchListener extends TouchListener {
    public PreviewTouchListener(Object detector, Z6.p_2 startX, Z6.p_2 startY, Z6.o_2 startRawX, Z6.o_2 startRawY, Z6.n_2 moved, Object preview, int kind) {
        super(detector, startX, startY, startRawX, startRawY, moved, preview, kind);
    }
}
