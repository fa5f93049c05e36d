package app.camera

import app.camera.task.CallbackWrapper
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ScopedRunner(
    private val callback: CallbackWrapper,
    private val block: suspend l7.z_2.() -> Any?
) {
    suspend operator fun invoke(scope: l7.z_2) {
        l7.B_2.j(scope.c())
        val mutex = callback.mutex as u7.c
        // Acquire the lock; resume through the dispatcher even when it was taken at once.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            if (D7.d_2.p(LockWithoutOwnerFunction.INSTANCE, mutex, continuation) !== COROUTINE_SUSPENDED) {
                D7.d_2.l(continuation).resumeWith(Result.success(Unit))
            }
            COROUTINE_SUSPENDED
        }
        // The mutex is released in finally, so it is freed even when the block throws or is
        // cancelled.
        try {
            l7.B_2.h(block)
        }
        finally {
            u7.d_2.a(mutex)
        }
    }
}
