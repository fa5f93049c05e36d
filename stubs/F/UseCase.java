// Stand-in for CameraX UseCase: takes frames from the bound stand-in camera, one at a time.
package F;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class UseCase {
    /** CameraX's default analysis and preview size when none is requested. */
    public static final int DEFAULT_WIDTH = 640;
    public static final int DEFAULT_HEIGHT = 480;

    private final AtomicBoolean frameOpen = new AtomicBoolean(false);

    public int getWidth() {
        return DEFAULT_WIDTH;
    }

    public int getHeight() {
        return DEFAULT_HEIGHT;
    }

    /**
     * Called by the camera for each frame it captures for this use case: a new frame is made and
     * handed on only while no earlier frame is still open (the latest frame wins), so frames
     * arriving while the consumer is busy are dropped.
     */
    public final void onCameraFrame(long timestampNanos) {
        // Unlike CameraX's keep-only-latest analysis, no newer frame is held back to deliver once
        // the open one closes; the frame is simply lost.
        if (!hasOutput() || !frameOpen.compareAndSet(false, true)) {
            return;
        }
        dispatch(new StandInImage(getWidth(), getHeight(), timestampNanos, () -> frameOpen.set(false)));
    }

    /** Whether an analyzer or surface is set to take frames. */
    protected abstract boolean hasOutput();

    /** Hands the frame on; whoever takes it closes it. */
    protected abstract void dispatch(StandInImage frame);
}
