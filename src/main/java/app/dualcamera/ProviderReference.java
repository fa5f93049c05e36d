/*
 * Kotlin function reference taking no arguments, whose invoke returns snapshot() of its receiver
 * cast to FramePreviewView.
 */
package app.dualcamera;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function0;

public final class ProviderReference extends FunctionReferenceImpl implements Function0 {
    public final int mode;

    public ProviderReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        // Every mode value, 0 or any other, makes the same snapshot call.
        switch (this.mode) {
            case 0:
                return ((FramePreviewView) this.receiver).snapshot();
            default:
                return ((FramePreviewView) this.receiver).snapshot();
        }
    }
}
