// Stand-in for CameraX ProcessCameraProvider under its obfuscated name: the app-wide provider (b) over a LifecycleCameraProvider (a).
package c0;

import androidx.lifecycle.LifecycleOwner;

import F.CameraSelector;
import F.UseCase;

public final class h_2 {
    /**
     * The provider is ready as soon as the class loads; CameraX initializes its provider
     * asynchronously.
     */
    public static final h_2 b = new h_2();

    public final LifecycleCameraProvider a = new LifecycleCameraProvider();

    private h_2() {
    }

    public LifecycleCamera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        return a.bindToLifecycle(owner, selector, useCases);
    }
}
