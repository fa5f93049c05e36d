package app.dualcamera;

import functions.ValueSupplier;

/**
 * Calls frameRotation on every get(), so each frame uses the rotation current at that moment.
 */
public final class DeferredCall implements ValueSupplier {
    public final DualCameraPreview owner;
    public final int index;
    public final boolean flag;

    public DeferredCall(DualCameraPreview owner, int index, boolean flag) {
        this.owner = owner;
        this.index = index;
        this.flag = flag;
    }

    @Override
    public final Object get() {
        int index = this.index;
        boolean flag = this.flag;
        return this.owner.frameRotation(index, flag);
    }
}
