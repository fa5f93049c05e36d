package app.dualcamera;

import kotlin.jvm.functions.Function0;

/**
 * Calls frameRotation on every invoke(), so each frame uses the rotation current at that moment.
 */
public final class DeferredCall implements Function0 {
    public final DualCameraPreview owner;
    public final int index;
    public final boolean flag;

    public DeferredCall(DualCameraPreview owner, int index, boolean flag) {
        this.owner = owner;
        this.index = index;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        boolean flag = this.flag;
        return this.owner.frameRotation(index, flag);
    }
}
