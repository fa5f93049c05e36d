/*
 * Suspends on deferred.r() when invoked and returns its result.
 */
package app.camera

import l7.F_2

class SuspendRunner(private val deferred: F_2) {
    suspend operator fun invoke(): Any? {
        val result = deferred.r()
        return result
    }
}
