package app.camera;

import continuation.ResumeHandle;

import core.UnitValue;

import functions.BinaryFunction;

import intrinsics.SuspendMarker;

import support.CallableReference;

import sync.CoroutineLock;
import sync.CoroutineLockImpl;

/**
 * Callable reference to lockWithoutOwner on a mutex and a continuation, taking two arguments.
 */
public final class LockWithoutOwnerFunction extends CallableReference implements BinaryFunction {
    public static final LockWithoutOwnerFunction INSTANCE = new LockWithoutOwnerFunction(2, LockHelpers.class, "lockWithoutOwner",
            "lockWithoutOwner(Lkotlinx/coroutines/sync/Mutex;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 1);

    @Override
    public final Object invoke(Object lock, Object continuation) {
        CoroutineLock mutex = (CoroutineLock) lock;
        ResumeHandle handle = (ResumeHandle) continuation;
        Object result = ((CoroutineLockImpl) mutex).lock(handle);
        // The suspension marker is passed back unchanged so the caller suspends; any other result
        // is replaced by Unit.
        if (result == SuspendMarker.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }

    public LockWithoutOwnerFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
