// Stand-in for CameraX Preview under its obfuscated name (J = setSurfaceProvider): frames go to the provider on the main thread.
package F;

import android.os.Handler;
import android.os.Looper;

public final class A0_2 extends UseCase {
    public final L.x0_2 config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile SurfaceProvider surfaceProvider;

    public A0_2(L.x0_2 config) {
        this.config = config;
    }

    public void J(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    @Override
    protected boolean hasOutput() {
        return surfaceProvider != null;
    }

    @Override
    protected void dispatch(StandInImage frame) {
        SurfaceProvider target = surfaceProvider;
        if (target == null) {
            frame.close();
            return;
        }
        mainHandler.post(() -> target.onFrame(frame));
    }
}
