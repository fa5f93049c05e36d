// Stand-in for CameraX LifecycleCamera with a stand-in camera device: while its lifecycle is at least STARTED, it captures about 30 frames a second for its use cases.
package c0;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import F.CameraSelector;
import F.UseCase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleCamera implements LifecycleEventObserver {
    /**
     * A fixed 33 ms timer gives about 30 frames a second here; CameraX frames come at the camera
     * device's rate, not from a timer.
     */
    private static final long FRAME_INTERVAL_MS = 33L;

    public final LifecycleOwner owner;
    public final CameraSelector selector;
    public final List<UseCase> useCases = new CopyOnWriteArrayList<>();
    private final LifecycleCameraProvider provider;
    private HandlerThread deviceThread;

    LifecycleCamera(LifecycleCameraProvider provider, LifecycleOwner owner, CameraSelector selector) {
        this.provider = provider;
        this.owner = owner;
        this.selector = selector;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            open();
        } else if (event == Lifecycle.Event.ON_STOP) {
            close();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            provider.unbindOwner(owner);
        }
    }

    synchronized void open() {
        if (deviceThread != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("StandInCamera");
        thread.start();
        deviceThread = thread;
        Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                long timestamp = SystemClock.elapsedRealtimeNanos();
                for (UseCase useCase : useCases) {
                    // Each use case gets only a timestamp here; CameraX use cases receive image
                    // buffers or surfaces from the camera.
                    useCase.onCameraFrame(timestamp);
                }
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        });
    }

    synchronized void close() {
        if (deviceThread != null) {
            deviceThread.quit();
            deviceThread = null;
        }
    }
}
