/*
 * Runs one of many small jobs chosen by the integer kind, casting the single target to the type
 * that kind expects, so one Runnable class serves recording timers, scroll and fade animation
 * steps, GL cleanup, a reference-release loop and a serial task queue. Several kinds reschedule
 * themselves: the recording ticks repost to their owner's handler about once a second, and the
 * auto-scroll step reposts on the next animation frame; each stops only by not reposting. A kind
 * paired with the wrong target fails with a ClassCastException when run. The serial-queue kind
 * drains tasks through drainQueue, which works under the queue's lock and uses its state field to
 * keep a single drain active.
 */
package app.recording;

import app.camera.task.CallbackWrapper;
import app.recorder.ApiClient;
import app.recorder.AtomHeader;
import app.recorder.RecordingController;

import autoscroll.ListAutoScroller;
import autoscroll.ScrollState;


import cache.PrefetchHolder;


import checks.Checks;

import collections.MapUtils;

import connection.ConnectionManager;
import connection.ConnectionTask;
import connection.SignInConnection;

import dialogs.LazyChannelHolder;

import events.EventChannel;

import executor.SerialTaskQueue;

import format.DurationFormat;

import gl.TextureHolder;

import list.DefaultListItemAnimator;
import list.ListItemAnimator;
import list.ScrollbarFader;


import logging.AppLogger;

import pairs.KeyValuePair;

import refs.TrackedReference;



import text.Strings;

import view.ViewHelper;

import widgets.DrawableStateView;


import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Intent;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.A_2;
import androidx.recyclerview.widget.RecyclerView;

import com.lusun.app.recorder.lusun_recorder.LSRecorderService;

import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import com.lusun.app.recorder.lusun_recorder.R;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run; kinds absent from the switch, such as 5 or 10, do nothing.
     */
    public final int kind;
    public final Object target;

    public MultiTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 9, so run calls process on the connection; a null connection fails here rather
     * than when run.
     */
    public MultiTaskRunnable(SignInConnection d) {
        kind = 9;
        Objects.requireNonNull(d);
        target = d;
    }

    public MultiTaskRunnable(ConnectionManager d, ConnectionTask e) {
        kind = 11;
        Objects.requireNonNull(d);
        target = e;
    }

    public MultiTaskRunnable(CallbackWrapper c, int flag) {
        kind = 2;
        target = c;
    }

    // Runs queued tasks one after another; state 4 marks the queue as running, 1 as idle.
    public void drainQueue() {
        // markedRunning makes the running check and the runCount increment happen once per drain,
        // on the first pass only; later passes just poll.
        boolean markedRunning = false;
        boolean interrupted = false;
        try {
            while (true) {
                ArrayDeque pendingTasks = ((SerialTaskQueue) target).queue;
                Runnable task;
                // The state check, the state change and the poll share the queue's lock, so when
                // two drains race only the first to take the lock finds a non-running state and
                // the other returns at once.
                synchronized (pendingTasks) {
                    if (!markedRunning) {
                        if (((SerialTaskQueue) target).state == 4) {
                            return;
                        }
                        ((SerialTaskQueue) target).runCount++;
                        ((SerialTaskQueue) target).state = 4;
                        markedRunning = true;
                    }
                    task = (Runnable) ((SerialTaskQueue) target).queue.poll();
                    // An empty queue sets the state back to idle inside the lock, so state and
                    // emptiness change together, and the drain ends.
                    if (task == null) {
                        ((SerialTaskQueue) target).state = 1;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so one task's interrupt does not
                // carry into the next, while remembering it for the finally block, which restores
                // it.
                interrupted |= Thread.interrupted();
                try {
                    task.run();
                } catch (RuntimeException e) {
                    AppLogger.logWarning("SequentialExecutor", "Exception while executing runnable " + task, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((WebViewContainer) this.target).activity.finish();
                break;
            case 1:
                ((View) this.target).setEnabled(true);
                break;
            case 2:
                Object payload = ((CallbackWrapper) this.target).payload;
                break;
            case 3:
                RecordingController controller = (RecordingController) this.target;
                try {
                    // pauseStart above zero means paused: the tick keeps reposting each second but
                    // skips the stop check, broadcasts and notification.
                    if (controller.pauseStart > 0) {
                        controller.handler.postDelayed(this, 1000L);
                        // Whole seconds since the pause began, e.g. 25400 ms gives 25; readings of
                        // 0, 10, 20 and so on send the heartbeat log, so a tick reading 0 sends
                        // one too.
                        long pauseDuration = (SystemClock.uptimeMillis() - controller.pauseStart) / 1000;
                        // report a heartbeat every 10 seconds of pause
                        if (pauseDuration % 10 == 0) {
                            String msg = "录制暂停中心跳，已暂停 " + pauseDuration + " 秒";
                            Checks.checkNotNull(msg, "msg");
                            String uuid = controller.uuid;
                            Checks.checkNotNull(uuid, "uuid");
                            String env = ApiClient.environment;
                            ApiClient.post("api/v2/submit_client_log", MapUtils.mapOf(new KeyValuePair[]{
                                    new KeyValuePair("stage", 6000),
                                    new KeyValuePair("err_code", 0),
                                    new KeyValuePair("err_msg", msg),
                                    new KeyValuePair("uuid", uuid)}));
                            return;
                        }
                        return;
                    }
                    // Recording seconds with paused time removed, truncated: uptime 95000,
                    // startTime 20000 and pausedElapsed 15000 give 60.
                    int elapsed = (int) ((SystemClock.uptimeMillis() - controller.startTime - controller.pausedElapsed) / 1000);
                    // recordMode is compared with seconds; reaching it broadcasts the stop and
                    // returns without reposting, which ends the ticking.
                    if (elapsed >= controller.recordMode) {
                        controller.context.sendBroadcast(new Intent("LSStopRecording"));
                        return;
                    }
                    Intent intent = new Intent("LSRecorderDurationChanged");
                    // With the camera enabled the reported value counts down, so recordMode 60 and
                    // elapsed 15 send 45; otherwise it counts up and sends 15. Both notification
                    // views get the same value.
                    intent.putExtra("duration", controller.cameraEnabled ? controller.recordMode - elapsed : elapsed);
                    controller.context.sendBroadcast(intent);

                    controller.getNotificationBuilder().contentView.setTextViewText(R.id.face, DurationFormat.format(controller.cameraEnabled ? controller.recordMode - elapsed : elapsed));
                    controller.getNotificationBuilder().bigContentView.setTextViewText(R.id.face, DurationFormat.format(controller.cameraEnabled ? controller.recordMode - elapsed : elapsed));
                    NotificationManager nm = (NotificationManager) controller.notificationManager.getValue();
                    // The notification is rebuilt and posted again every tick so its shown time
                    // stays current.
                    nm.notify(10010, controller.getNotificationBuilder().build());

                    controller.handler.postDelayed(this, 1000L);
                    // Heartbeat log every 10 recorded seconds, including a reading of 0; err_code
                    // 0 marks a normal report.
                    if (elapsed % 10 == 0) {
                        String msg = "录制心跳，当前录制了 " + elapsed + " 秒";
                        Checks.checkNotNull(msg, "msg");
                        String uuid = controller.uuid;
                        Checks.checkNotNull(uuid, "uuid");
                        String env = ApiClient.environment;
                        ApiClient.post("api/v2/submit_client_log", MapUtils.mapOf(new KeyValuePair[]{
                                new KeyValuePair("stage", 6000),
                                new KeyValuePair("err_code", 0),
                                new KeyValuePair("err_msg", msg),
                                new KeyValuePair("uuid", uuid)}));
                    }
                } catch (Exception e) {
                    // Any failure in the tick is reported with err_code 1 and the tick reposts, so
                    // an exception inside the tick does not stop the timer.
                    String msg = "通知心跳异常 " + e;
                    Checks.checkNotNull(msg, "msg");
                    String uuid = controller.uuid;
                    Checks.checkNotNull(uuid, "uuid");
                    String env = ApiClient.environment;
                    ApiClient.post("api/v2/submit_client_log", MapUtils.mapOf(new KeyValuePair[]{
                            new KeyValuePair("stage", 6000),
                            new KeyValuePair("err_code", 1),
                            new KeyValuePair("err_msg", msg),
                            new KeyValuePair("uuid", uuid)}));
                    controller.handler.postDelayed(this, 1000L);
                }
                break;
            case 4:
                LSRecorderService service = (LSRecorderService) this.target;
                // Once the service stops recording nothing is reposted, so this tick ends itself.
                if (service.recording) {
                    if (service.pauseStartMs > 0) {
                        service.handler.postDelayed(this, 1000L);
                    } else {
                        // Elapsed seconds without paused time, compared with durationLimit.size; a
                        // null limit means no cap, and the tick just continues.
                        long elapsed = (SystemClock.uptimeMillis() - service.startTime - service.pausedTotalMs) / 1000;
                        AtomHeader atomHeader = service.durationLimit;
                        if (atomHeader == null || elapsed < atomHeader.size) {
                            service.handler.postDelayed(this, 1000L);
                        } else {
                            // Reaching the cap logs stage 1005 and broadcasts the stop, without
                            // reposting.
                            String msg = Strings.concat(new StringBuilder("录制达到时长上限 "), "s，自动停止", atomHeader.type);
                            Checks.checkNotNull(msg, "msg");
                            String uuid = service.taskId;
                            Checks.checkNotNull(uuid, "uuid");
                            String env = ApiClient.environment;
                            ApiClient.post("api/v2/submit_client_log", MapUtils.mapOf(new KeyValuePair[]{
                                    new KeyValuePair("stage", 1005),
                                    new KeyValuePair("err_code", 0),
                                    new KeyValuePair("err_msg", msg),
                                    new KeyValuePair("uuid", uuid)}));
                            service.sendBroadcast(new Intent("LSStopRecording"));
                        }
                    }
                }
                break;
            case 6:
                // Deletes the texture through GLES20, which needs the GL context current on this
                // thread, and sets the id to -1 so the holder no longer names the deleted texture.
                GLES20.glDeleteTextures(1, new int[]{((TextureHolder) this.target).textureId}, 0);
                ((TextureHolder) this.target).textureId = -1;
                break;
            case 7:
                ListAutoScroller scroller = (ListAutoScroller) this.target;
                if (scroller.animating) {
                    ScrollState state = scroller.scrollState;
                    // A fresh start stamps start and last time with the current animation time and
                    // sets stopTime to -1, so the stop test below stays false until a stop is
                    // requested.
                    if (scroller.needsStart) {
                        scroller.needsStart = false;
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        state.startTime = now;
                        state.stopTime = -1L;
                        state.lastTime = now;
                        state.stopValue = 0.5f;
                    }
                    // Ends once a requested stop plus rampDownDuration has passed, or when
                    // shouldAnimate turns false; clearing animating also stops the frame
                    // reposting.
                    if (state.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > state.stopTime + state.rampDownDuration || !scroller.shouldAnimate()) {
                        scroller.animating = false;
                    } else {
                        View targetView = scroller.targetView;
                        // Sends one ACTION_CANCEL event (action 3) to the target view so its own
                        // touch handling drops the current gesture before scrolling begins.
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long t_2 = SystemClock.uptimeMillis();
                            MotionEvent event = MotionEvent.obtain(t_2, t_2, 3, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(event);
                            event.recycle();
                        }
                        // lastTime is set by the start branch; 0 means that branch never ran.
                        if (state.lastTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long time = AnimationUtils.currentAnimationTimeMillis();
                        float value = state.getValueAt(time);
                        long timeDelta = time - state.lastTime;
                        state.lastTime = time;
                        // value*4 - 4*value² equals 4v(1-v), peaking at 1 when v is 0.5: 16 ms, v
                        // 0.5 and velocity 2 give 32 pixels, while v 0.25 gives 0.75 of that, 24;
                        // the int cast truncates toward zero.
                        int delta = (int) (timeDelta * (value * 4.0f + -4.0f * value * value) * state.velocity);
                        scroller.listView.scrollListBy(delta);
                        Field viewField = ViewHelper.cachedField;
                        // Reposts on the next animation frame, repeating until animating is
                        // cleared.
                        targetView.postOnAnimation(this);
                    }
                }
                break;
            case 8:
                EventChannel channel = (EventChannel) this.target;
                // Returns only when interrupted. It blocks on the reference queue and releases each
                // reference as it arrives, so it needs a dedicated thread.
                while (true) {
                    try {
                        channel.release((TrackedReference) ((ReferenceQueue) channel.queue).remove());
                    } catch (InterruptedException e2) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 9:
                ((SignInConnection) this.target).process();
                break;
            case 11:
                throw new NullPointerException();
            case 13:
                // An Error escaping drainQueue would leave the state at 4, and every later drain
                // would return at once, so the state is reset to idle under the queue lock before
                // rethrowing.
                try {
                    drainQueue();
                    break;
                } catch (Error error) {
                    synchronized (((SerialTaskQueue) this.target).queue) {
                        ((SerialTaskQueue) this.target).state = 1;
                    }
                    throw error;
                }
            case 15:
                PrefetchHolder prefetcher = (PrefetchHolder) this.target;
                // Clears the pending key and value together.
                prefetcher.pendingValue = null;
                prefetcher.pendingKey = null;
                break;
            case 18:
                LazyChannelHolder holder = (LazyChannelHolder) this.target;
                // Builds the channel only on the first run, with placeholder fields and no extra;
                // later runs keep the existing one.
                if (holder.channel == null) {
                    if (holder.channel == null) {
                        EventChannel bus = new EventChannel(8, false);
                        bus.primary = LazyChannelHolder.PLACEHOLDER;
                        bus.secondary = LazyChannelHolder.PLACEHOLDER;
                        bus.queue = LazyChannelHolder.PLACEHOLDER;
                        bus.extra = null;
                        holder.channel = bus;
                    }
                    holder.channel.getClass();
                }
                break;
            case 21:
                A_2 lifecycle = (A_2) this.target;
                Object value = null;
                // Reads and replaces the stored value while holding the lock, then hands the old
                // value on after releasing it.
                synchronized (lifecycle.a_3) {
                    value = lifecycle.f;
                    lifecycle.f = A_2.k;
                }
                lifecycle.i(value);
                break;
            case 23:
                DrawableStateView stateView = (DrawableStateView) this.target;
                // Clears the pending marker before refreshing the drawable state.
                stateView.pendingRefresh = null;
                stateView.drawableStateChanged();
                break;
            case 25:
                ScrollbarFader fader = (ScrollbarFader) this.target;
                int op = fader.animationState;
                ValueAnimator fadeAnimator = fader.fadeAnimator;
                // State 1 cancels the running animator first, state 2 fades without cancelling,
                // and any other state returns untouched; both fading cases move to state 3.
                if (op != 1) {
                    if (op != 2) {
                        return;
                    }
                } else {
                    fadeAnimator.cancel();
                }
                fader.animationState = 3;
                // Fades from the current animated value down to 0 over 500 ms, e.g. from 0.8, so
                // an interrupted animation carries on without a jump.
                fadeAnimator.setFloatValues((Float) fadeAnimator.getAnimatedValue(), 0.0f);
                fadeAnimator.setDuration(500L);
                fadeAnimator.start();
                break;
            case 26:
                RecyclerView recycler = (RecyclerView) this.target;
                ListItemAnimator itemAnimator = recycler.D;
                if (itemAnimator != null) {
                    DefaultListItemAnimator defaultAnimator = (DefaultListItemAnimator) itemAnimator;
                    ArrayList pendingRemovals = defaultAnimator.pendingRemovals;
                    boolean pendingRemovalsEmpty = pendingRemovals.isEmpty();
                    ArrayList pendingMoves = defaultAnimator.pendingMoves;
                    boolean pendingMovesEmpty = pendingMoves.isEmpty();
                    ArrayList pendingChanges = defaultAnimator.pendingChanges;
                    boolean pendingChangesEmpty = pendingChanges.isEmpty();
                    ArrayList pendingAdditions = defaultAnimator.pendingAdditions;
                    boolean pendingAdditionsEmpty = pendingAdditions.isEmpty();
                    // Each list's emptiness is captured before any list is cleared, so the later
                    // branches still know which kinds of change were queued.
                    if (!pendingRemovalsEmpty || !pendingMovesEmpty || !pendingAdditionsEmpty || !pendingChangesEmpty) {
                        Iterator removalIterator = pendingRemovals.iterator();
                        if (removalIterator.hasNext()) {
                            throw androidx.datastore.preferences.protobuf.f_2.j(removalIterator);
                        }
                        pendingRemovals.clear();
                        if (!pendingMovesEmpty) {
                            ArrayList moves = new ArrayList<>();
                            moves.addAll(pendingMoves);
                            ArrayList movesList = defaultAnimator.movesList;
                            movesList.add(moves);
                            pendingMoves.clear();
                            if (!pendingRemovalsEmpty) {
                                androidx.datastore.preferences.protobuf.f_2.t(moves.get(0));
                                throw null;
                            }
                            Iterator moveIterator = moves.iterator();
                            if (moveIterator.hasNext()) {
                                androidx.datastore.preferences.protobuf.f_2.t(moveIterator.next());
                                throw null;
                            }
                            moves.clear();
                            movesList.remove(moves);
                        }
                        if (!pendingChangesEmpty) {
                            ArrayList holders = new ArrayList<>();
                            holders.addAll(pendingChanges);
                            ArrayList changesList = defaultAnimator.changesList;
                            changesList.add(holders);
                            pendingChanges.clear();
                            if (!pendingRemovalsEmpty) {
                                androidx.datastore.preferences.protobuf.f_2.t(holders.get(0));
                                throw null;
                            }
                            Iterator changeIterator = holders.iterator();
                            if (changeIterator.hasNext()) {
                                androidx.datastore.preferences.protobuf.f_2.t(changeIterator.next());
                                throw null;
                            }
                            holders.clear();
                            changesList.remove(holders);
                        }
                        if (!pendingAdditionsEmpty) {
                            ArrayList additions = new ArrayList<>();
                            additions.addAll(pendingAdditions);
                            ArrayList additionsList = defaultAnimator.additionsList;
                            additionsList.add(additions);
                            pendingAdditions.clear();
                            if (!pendingRemovalsEmpty || !pendingMovesEmpty || !pendingChangesEmpty) {
                                long moveDelay;
                                // A move delay exists only when moves were queued, taking
                                // moveDuration, else 0; the change delay follows the same rule
                                // with changeDuration.
                                if (pendingMovesEmpty) {
                                    moveDelay = 0L;
                                } else {
                                    moveDelay = defaultAnimator.moveDuration;
                                }
                                long changeDelay = 0L;
                                if (!pendingChangesEmpty) {
                                    changeDelay = defaultAnimator.changeDuration;
                                }
                                Math.max(moveDelay, changeDelay);
                                additions.get(0).getClass();
                                throw new ClassCastException();
                            }
                            Iterator additionIterator = additions.iterator();
                            if (additionIterator.hasNext()) {
                                throw androidx.datastore.preferences.protobuf.f_2.j(additionIterator);
                            }
                            additions.clear();
                            additionsList.remove(additions);
                        }
                    }
                }
                break;
        }
    }
}
