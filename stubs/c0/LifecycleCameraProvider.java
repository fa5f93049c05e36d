// Stand-in for CameraX LifecycleCameraProviderImpl (g = unbindAll): binds use cases to a lifecycle owner's stand-in camera. Call it on the main thread, as CameraX requires.
package c0;

import androidx.lifecycle.LifecycleOwner;

import F.CameraSelector;
import F.UseCase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LifecycleCameraProvider {
    private final Map<LifecycleOwner, LifecycleCamera> cameras = new LinkedHashMap<>();

    /**
     * Adds the use cases to the owner's camera (made on first use, with this selector); the camera
     * captures while the owner is at least STARTED (the observer hears ON_START at once when it
     * already is) and is unbound when the owner is destroyed.
     */
    public LifecycleCamera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        LifecycleCamera camera = cameras.get(owner);
        // Cameras are keyed by owner only, so a later call with another selector reuses the first
        // camera; CameraX keys cameras by owner and camera.
        if (camera == null) {
            camera = new LifecycleCamera(this, owner, selector);
            cameras.put(owner, camera);
            owner.getLifecycle().addObserver(camera);
        }
        for (UseCase useCase : useCases) {
            // Only this owner's camera is checked, so one use case can join two owners' cameras;
            // CameraX refuses a use case bound to another lifecycle.
            if (!camera.useCases.contains(useCase)) {
                camera.useCases.add(useCase);
            }
        }
        return camera;
    }

    /** unbindAll: stops every camera and drops all use cases. */
    public void g() {
        for (LifecycleCamera camera : new ArrayList<>(cameras.values())) {
            unbindOwner(camera.owner);
        }
    }

    void unbindOwner(LifecycleOwner owner) {
        LifecycleCamera camera = cameras.remove(owner);
        if (camera != null) {
            owner.getLifecycle().removeObserver(camera);
            camera.close();
            camera.useCases.clear();
        }
    }
}
