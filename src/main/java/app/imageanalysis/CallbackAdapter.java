/*
 * Forwards a result event to one of two owners, chosen by kind. Kind 0 weakly references a
 * CameraOwner and, if that owner is still reachable, runs a TaskDispatcher on its executor. Any
 * other kind releases one pending item of a RefCountedCloser, closes the closer once closing was
 * requested and none remain, then passes the event on to its listener.
 */
package app.imageanalysis;

import java.lang.ref.WeakReference;

import app.camera.task.TaskDispatcher;

public final class CallbackAdapter implements ResultListener {
    public final int kind;
    public final Object owner;

    public CallbackAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onEvent(RecordingConfig config) {
        switch (this.kind) {
            case 0:
                WeakHolder holder = (WeakHolder) this.owner;
                CameraOwner cameraOwner = (CameraOwner) ((WeakReference) holder.ownerRef).get();
                if (cameraOwner != null) {
                    TaskDispatcher dispatcher = new TaskDispatcher(14, cameraOwner);
                    cameraOwner.executor.execute(dispatcher);
                }
                break;
            default:
                RefCountedCloser closer = (RefCountedCloser) this.owner;
                ResultListener listener = null;
                synchronized (closer.lock) {
                    closer.pendingCount--;
                    // Close once the last pending item is released after closing was requested
                    if (closer.closing && closer.pendingCount == 0) {
                        closer.close();
                    }
                    // The listener is read under the lock but called after the lock is released,
                    // so the call does not run while holding the closer's lock.
                    listener = closer.listener;
                }
                if (listener != null) {
                    listener.onEvent(config);
                }
                break;
        }
    }
}
