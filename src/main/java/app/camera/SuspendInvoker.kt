/*
 * Makes a suspending block callable as an object, returning its result.
 */
package app.camera

class SuspendInvoker(private val block: suspend () -> Any?) {
    suspend operator fun invoke(): Any? {
        val result = block()
        return result
    }
}
