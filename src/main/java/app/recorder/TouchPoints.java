package app.recorder;

/**
 * Holds a pair of {@link ServiceAction}s and a {@link ServiceComponentFactory}.
 */
public final class TouchPoints {
    /**
     * This starts false, and this class never sets it.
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
}
