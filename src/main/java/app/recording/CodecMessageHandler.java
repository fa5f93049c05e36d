/*
 * Routes messages for one of two owners chosen by kind. With kind 0, every message dispatched,
 * whatever its what, posts a task that hides the owner's dialog on the activity's UI thread. With
 * kind 1, handleMessage drives a MediaCodec from the handler's looper: it queues plain or secure
 * input buffers, opens a condition for a waiting caller, or sets codec parameters. Codec failures
 * are not thrown but stored in the owner's pendingError, and each buffer request is handed back to
 * a shared pool once used.
 */
package app.recording;

import android.app.Activity;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecMessageHandler extends Handler {
    public final int kind;
    public final Object owner;

    /**
     * kind decides how owner is cast: 0 expects a DialogController, 1 a BufferEnqueuer; any other
     * kind falls through to the default Handler behavior.
     */
    public CodecMessageHandler(Object obj, Looper looper, int i) {
        super(looper);
        this.kind = i;
        this.owner = obj;
    }

    @Override // android.os.Handler
    public void dispatchMessage(Message msg) {
        // Because dispatchMessage itself is overridden, kind 0 ignores both the message callback
        // and what, and a null activity silently drops the message.
        switch (this.kind) {
            case 0:
                DialogController ctrl = (DialogController) this.owner;
                Activity act = ctrl.activity;
                if (act != null) {
                    act.runOnUiThread(new DialogShowHideTask(ctrl, 1));
                    break;
                }
                break;
            default:
                super.dispatchMessage(msg);
                break;
        }
    }

    @Override
    public void handleMessage(Message message) {
        media.CodecBufferRequest cbr;
        switch (this.kind) {
            case 1:
                final media.BufferEnqueuer thread = (media.BufferEnqueuer) this.owner;
                switch (message.what) {
                    case 1:
                        media.CodecBufferRequest c = (media.CodecBufferRequest) message.obj;
                        int index = c.index;
                        int size = c.size;
                        long timeUs = c.presentationTimeUs;
                        int flags = c.flags;
                        try {
                            // The offset is 0, so the request's size is counted from the start of
                            // the input buffer.
                            thread.codec.queueInputBuffer(index, 0, size, timeUs, flags);
                        } catch (RuntimeException e) {
                            // compareAndSet fails only when a value is already stored, which get()
                            // then sees as non-null, so the empty loop normally runs a single
                            // time.
                            AtomicReference pendingError = thread.pendingError;
                            // keep only the first error
                            while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                            }
                        }
                        cbr = c;
                        break;
                    case 2:
                        media.CodecBufferRequest c2 = (media.CodecBufferRequest) message.obj;
                        int secureIndex = c2.index;
                        MediaCodec.CryptoInfo cryptoInfo = c2.cryptoInfo;
                        long secureTimeUs = c2.presentationTimeUs;
                        int secureFlags = c2.flags;
                        try {
                            // secureQueueLock is static, so secure queueing is serialized across
                            // every BufferEnqueuer, not just per codec.
                            synchronized (media.BufferEnqueuer.secureQueueLock) {
                                thread.codec.queueSecureInputBuffer(secureIndex, 0, cryptoInfo, secureTimeUs, secureFlags);
                            }
                        } catch (RuntimeException e2) {
                            AtomicReference pendingError = thread.pendingError;
                            while (!pendingError.compareAndSet(null, e2) && pendingError.get() == null) {
                            }
                        }
                        cbr = c2;
                        break;
                    case 3:
                        // Carries no request; since the looper handles messages in order, opening
                        // the condition tells a waiter that every earlier message has been
                        // processed.
                        thread.condition.open();
                        cbr = null;
                        break;
                    case 4:
                        Bundle params = (Bundle) message.obj;
                        try {
                            thread.codec.setParameters(params);
                        } catch (RuntimeException e3) {
                            AtomicReference pendingError = thread.pendingError;
                            while (!pendingError.compareAndSet(null, e3) && pendingError.get() == null) {
                            }
                        }
                        cbr = null;
                        break;
                    default:
                        AtomicReference errorRef = thread.pendingError;
                        // An unknown what is stored as an IllegalStateException carrying that
                        // code, e.g. what 7 gives the message "7".
                        IllegalStateException error = new IllegalStateException(String.valueOf(message.what));
                        while (!errorRef.compareAndSet(null, error) && errorRef.get() == null) {
                        }
                        cbr = null;
                        break;
                }
                // Only cases 1 and 2 set cbr; their request objects go back to the static pool,
                // locked because the pool is shared.
                if (cbr != null) {
                    ArrayDeque<media.CodecBufferRequest> param_2 = media.BufferEnqueuer.paramsPool;
                    synchronized (param_2) {
                        param_2.add(cbr);
                    }
                    return;
                }
                return;
            default:
                super.handleMessage(message);
                return;
        }
    }
}
