/*
 * Wraps an UpdateWatcher so that calling the object suspends in UpdateWatcher.watch.
 */
package app.camera

class DelayedUpdate(private val watcher: UpdateWatcher) {
    suspend operator fun invoke() {
        UpdateWatcher.watch(watcher)
    }
}
