package app.camera

import E5.i0_2

class ReleaseAfterDelay(private val resource: SharedResource) {
    // SemaphoreGate builds it as (session, continuation); the continuation is not kept.
    constructor(resource: SharedResource, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(resource)

    suspend operator fun invoke() {
        l7.B_2.i(1000L)
        synchronized(resource.lock) {
            // Nothing to do if the resource is already released or still in use.
            if (resource.released) return
            if (resource.users != 0) return
            // Marking released under the lock makes any later call return early, so the handle
            // call below runs at most once.
            resource.releaseJob = null
            resource.released = true
        }
        (resource.handle as i0_2).c()
    }
}
