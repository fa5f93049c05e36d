package app.recorder;

import android.content.Context;

/**
 * Holds a pair of {@link ServiceAction}s and a {@link ServiceComponentFactory}.
 */
public final class TouchPoints {
    /**
     * True while LSOverlayService is started and bound through update.
     */
    public boolean enabled;
    public final ServiceAction start;
    public final ServiceAction end;
    public final ServiceComponentFactory listener;

    public TouchPoints(ServiceAction start, ServiceAction end, ServiceComponentFactory listener) {
        super();
        this.start = start;
        this.end = end;
        this.listener = listener;
    }

    /**
     * With show, starts LSOverlayService and binds it, once; without, unbinds it if bound. The
     * context is the service the actions were built for.
     */
    public final void update(Context context, boolean show) {
        if (show && !this.enabled) {
            this.start.invoke();
            this.end.invoke();
            this.enabled = true;
        } else if (!show && this.enabled) {
            this.listener.invoke();
            this.enabled = false;
        }
    }
}
