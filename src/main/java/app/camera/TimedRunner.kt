/*
 * Starts block through l7.B_2.e in the runner's scope and dispatcher, then passes timeoutMillis
 * and a SuspendRunner over the returned value to l7.B_2.E and returns its result.
 */
package app.camera

class TimedRunner(
    private val runner: TaskRunner,
    private val block: suspend () -> Any?,
    private val timeoutMillis: Long
) {
    suspend operator fun invoke(): Any? {
        val owner = runner
        val dispatcher = owner.dispatcher
        val task = SuspendInvoker(block)
        val deferred = l7.B_2.e(owner.scope, dispatcher, task, 2)
        return l7.B_2.E(timeoutMillis, SuspendRunner(deferred))
    }
}
