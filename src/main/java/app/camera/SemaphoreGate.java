/*
 * Wraps a release action for either a CoroutineLock (kind 0) or a SharedSession (kind 1) behind an
 * AtomicFlag. release does its work only when trySet on the flag succeeds, and returns false
 * otherwise. tryAcquire, for both kinds, just reports the flag's isSet value.
 */
package app.camera;

import atomic.AtomicFlag;

import launch.Launcher;
import launch.TaskScope;

import support.Checks;

import sync.CoroutineLock;
import sync.LockOps;

public final class SemaphoreGate {
    public final int kind;
    public final Object target;
    public final AtomicFlag gate;

    public SemaphoreGate(SharedSession target) {
        kind = 1;
        this.target = target;
        gate = new AtomicFlag(false);
    }

    public final boolean tryAcquire() {
        switch (kind) {
            case 0:
                return gate.isSet();
            default:
                return gate.isSet();
        }
    }

    public final boolean release() {
        switch (kind) {
            case 0:
                {
                    boolean released;
                    // On success the mutex is unlocked through LockOps and true is returned.
                    if (gate.trySet()) {
                        LockOps.unlock((CoroutineLock) this.target);
                        released = true;
                    } else {
                        released = false;
                    }
                    return released;
                }
            default:
                {
                    boolean released;
                    if (gate.trySet()) {
                        SharedSession session = (SharedSession) this.target;
                        // The decrement and the closed check happen together under session.lock.
                        synchronized (session.lock) {
                            int count = session.count;
                            released = true;
                            // The last holder is gone: start the release job unless the session is closed
                            if ((session.count = count - 1) == 0 && !session.closed) {
                                ReleaseAfterDelay releaseTask = new ReleaseAfterDelay(session, null);
                                // Launched in session.scope with mode 3; the returned job replaces
                                // session.job.
                                session.job = Launcher.launch((TaskScope) session.scope, null, null, releaseTask, 3);
                            }
                        }
                    } else {
                        released = false;
                    }
                    return released;
                }
        }
    }

    public SemaphoreGate(CoroutineLock target) {
        kind = 0;
        // A null mutex throws here, before the gate is created.
        Checks.checkNotNullParameter(target, "mutex");
        this.target = target;
        gate = new AtomicFlag(false);
    }
}
