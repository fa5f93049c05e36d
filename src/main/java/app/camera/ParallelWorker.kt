package app.camera

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import l7.u0_2

class ParallelWorker(private val worker: f3.b_2) {
    suspend operator fun invoke() {
        val task = WorkerTask(worker, null)
        // Runs the task in a child scope sharing this coroutine's context.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val coroutine = u0_2(continuation, continuation.context)
            // The value this call returns decides whether the caller suspends here or continues at
            // once.
            X2.b_2.v(coroutine, coroutine, task)
        }
    }
}
