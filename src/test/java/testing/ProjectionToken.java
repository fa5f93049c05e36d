// Stand-in for the system's media projection service: the token a granted screen-capture consent carries back to the app.
package testing;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ProjectionToken extends IMediaProjection.Stub {
    /**
     * Copy-on-write, so callbacks can register while stop() is iterating.
     */
    private final List<IMediaProjectionCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Volatile, because isValid() and stop() may run on different threads.
     */
    private volatile boolean valid = true;
    private int taskId = -1;
    private android.app.ActivityOptions.LaunchCookie launchCookie;

    /** The data of a granted consent: MediaProjectionManager.getMediaProjection(RESULT_OK, data) makes a projection of it. */
    static Intent consentResult() {
        Bundle extras = new Bundle();
        // The binder under EXTRA_MEDIA_PROJECTION is what getMediaProjection reads back as the
        // projection.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new ProjectionToken());
        return new Intent().putExtras(extras);
    }

    /**
     * start and registerCallback both add to the same list, so a callback passed to both gets
     * onStop twice.
     */
    @Override public void start(IMediaProjectionCallback callback) { callbacks.add(callback); }
    @Override public void registerCallback(IMediaProjectionCallback callback) { callbacks.add(callback); }
    @Override public void unregisterCallback(IMediaProjectionCallback callback) { callbacks.remove(callback); }

    /** As the system does, a stopped projection tells its callbacks and can no longer be used. */
    @Override
    public void stop() throws RemoteException {
        // Only the first stop notifies; later calls do nothing.
        if (valid) {
            valid = false;
            for (IMediaProjectionCallback callback : callbacks) {
                callback.onStop();
            }
        }
    }

    @Override public boolean isValid() { return valid; }
    @Override public boolean canProjectAudio() { return true; }
    @Override public boolean canProjectVideo() { return true; }
    @Override public boolean canProjectSecureVideo() { return false; }
    /**
     * Flags pass through unchanged, so virtual displays get exactly what the app asked for.
     */
    @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
    @Override public android.app.ActivityOptions.LaunchCookie getLaunchCookie() { return launchCookie; }
    @Override public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) { launchCookie = cookie; }
    /**
     * Stays -1 until setTaskId is called.
     */
    @Override public int getTaskId() { return taskId; }
    @Override public void setTaskId(int id) { taskId = id; }
    @Override public void notifyVirtualDisplayCreated(int displayId) { }
}
