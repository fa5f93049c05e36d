/*
 * Holds a numbered action kind with one payload and, when run, casts the payload for that kind and
 * performs one step. The steps include shutting down executors, flushing or counting render state,
 * showing a toast, animating or removing overlay windows, opening a telemetry log, giving back
 * camera images, draining a pump queue, disposing preview layouts, and unregistering a receiver.
 * Kinds without their own case fall to the default case, which treats the payload as a Receiver.
 * Throwables, checked ones included, leave run() unchanged through sneakyThrow.
 */
package app.camera.task;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import broadcast.Receiver;

import camera.CameraHolder;

import capture.CameraOwner;
import capture.ImageProxy;
import capture.RequestHolder;

import channel.ResultCallback;

import checks.Checks;

import control.SessionHolder;




import entries.Entry;

import events.EventChannel;

import futures.AnalyzerCompleter;

import holders.ValueHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;


import logging.AppLogger;

import logs.LogHolder;

import org.json.JSONObject;

import app.recorder.CameraTask;
import app.recorder.FloatingOverlay;
import app.recorder.FloatingWindow;
import app.recorder.RecordingTelemetry;
import app.recorder.SlidingPanel;
import app.recorder.TimerOverlay;
import app.util.PreferenceHelper;

import preview.PreviewLayout;
import preview.PreviewMap;
import preview.StateMachine;

import processing.ButtonClickListener;
import processing.ProcessingRequest;

import pump.Pump;


import receivers.ReceiverRegistration;

import release.ReleaseFlag;

import render.Counter;
import render.Engine;
import render.FrameCallback;

import support.LogSink;

import toast.ToastHolder;

import util.Utils;

/** Runs one of several small deferred actions, selected by {@link #taskKind}. */
public final class TaskDispatcher implements Runnable {
    /**
     * Kinds with no case of their own, such as 6, 7, 15, 21, 23 and 24, fall to the default
     * Receiver case.
     */
    public final int taskKind;
    public final Object payload;

    public TaskDispatcher(int kind, Object value) {
        this.taskKind = kind;
        this.payload = value;
    }

    @Override
    public final void run() {
        try {
            switch (taskKind) {
                case 0: {
                    // Every executor is told to stop before any is awaited, so they all wind down
                    // in parallel. The second loop then waits up to one second on each in turn,
                    // ignoring whether it finished. An interrupt during a wait leaves run()
                    // through sneakyThrow.
                    ArrayList executors = (ArrayList) payload;
                    Iterator iterator = executors.iterator();
                    while (iterator.hasNext()) {
                        ((ExecutorService) iterator.next()).shutdownNow();
                    }

                    iterator = executors.iterator();
                    while (iterator.hasNext()) {
                        ((ExecutorService) iterator.next()).awaitTermination(1L, TimeUnit.SECONDS);
                    }

                    return;
                }
                case 1: {
                    ExecutorService executor = (ExecutorService) payload;
                    // Same as kind 0 for a single executor: stop at once, then wait at most one
                    // second.
                    executor.shutdownNow();
                    executor.awaitTermination(1L, TimeUnit.SECONDS);
                    return;
                }
                case 2: {
                    Engine engine = (Engine) payload;
                    engine.handler.flush();
                    return;
                }
                case 3: {
                    Counter counter = (Counter) payload;
                    // Lowers the counter by one with no lower bound, so 0 becomes -1.
                    counter.count = counter.count - 1;
                    return;
                }
                case 4: {
                    FrameCallback callback = (FrameCallback) payload;
                    // Registers the callback again with its own choreographer for the next vsync.
                    callback.choreographer.postVsyncCallback(callback);
                    return;
                }
                case 5: {
                    ToastHolder holder = (ToastHolder) payload;
                    Toast toast = (Toast) holder.target;
                    // A holder without a toast does nothing.
                    if (toast != null) {
                        toast.show();
                    }

                    return;
                }
                // The value of invoke() is discarded. Only the call itself and any exception it
                // throws matter.
                case 8:
                    ((CameraTask) payload).invoke();
                    return;
                case 9: {
                    TimerOverlay overlay = (TimerOverlay) payload;
                    AnimatorSet set = new AnimatorSet();
                    View view = overlay.getView();
                    // Nudges the overlay 10 dp toward the side it sits on: x above 0 slides it
                    // right, and x of 0 or less slides it left. At the same time it fades to half
                    // alpha over 250 ms.
                    int x = overlay.getLayoutParams().x > 0 ? 10 : -10;

                    set.playTogether(ObjectAnimator.ofFloat(view, "translationX", new float[]{PreferenceHelper.dpToPx(overlay.context, x)}), ObjectAnimator.ofFloat(overlay.getView(), "alpha", new float[]{0.5F}));
                    set.setDuration(250L);
                    set.start();
                    return;
                }
                case 10: {
                    SlidingPanel panel = (SlidingPanel) payload;
                    // A panel shown again within the 300 ms is still in use and stays; one hidden
                    // twice is removed once.
                    if (!panel.visible && panel.getView().getParent() != null)
                        ((WindowManager) panel.windowManager.getValue()).removeView(panel.getView());
                    return;
                }
                case 11: {
                    FloatingOverlay overlay = (FloatingOverlay) payload;
                    overlay.hide();
                    return;
                }
                case 12: {
                    FloatingWindow window = (FloatingWindow) payload;
                    AnimatorSet animatorSet = new AnimatorSet();
                    View view2 = window.getView();
                    // Same nudge and fade as kind 9, applied to the floating window.
                    int x2 = window.getLayoutParams().x > 0 ? 10 : -10;

                    animatorSet.playTogether(ObjectAnimator.ofFloat(view2, "translationX", new float[]{PreferenceHelper.dpToPx(window.context, x2)}), ObjectAnimator.ofFloat(window.getView(), "alpha", new float[]{0.5F}));
                    animatorSet.setDuration(250L);
                    animatorSet.start();
                    return;
                }
                case 13: {
                    RecordingTelemetry telemetry = (RecordingTelemetry) payload;
                    // Failing to create the directories or open the file is logged, not rethrown,
                    // so the prepare event is still written. In that case writer keeps its earlier
                    // value.
                    try {
                        File parent = telemetry.logFile.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }

                        // true opens the file in append mode, so lines already in the file are
                        // kept.
                        telemetry.writer = new BufferedWriter(new FileWriter(telemetry.logFile, true));
                    } catch (Exception exception) {
                        LogSink sink = LogHolder.sink;
                        sink.getClass();
                        Object[] objects = new Object[0];
                        LogSink.write(objects);
                    }

                    // A JSONException from put is checked and leaves run() through sneakyThrow.
                    JSONObject json = new JSONObject()
                            .put("recording_id", telemetry.sessionId)
                            .put("video_uuid", telemetry.label);

                    Checks.verify(json, "put(...)");
                    telemetry.writeEvent("prepare", json);
                    return;
                }
                case 14: {
                    CameraOwner owner = (CameraOwner) payload;
                    // Under the owner's lock, clears the pending reference and hands any held
                    // image to recycle. The field is nulled first, so a second run finds null and
                    // recycles nothing.
                    synchronized (owner.lock) {
                        owner.pending = null;
                        ImageProxy image = owner.image;
                        if (image != null) {
                            owner.image = null;
                            owner.recycle(image);
                        }
                    }

                    return;
                }
                case 16: {
                    RequestHolder requestHolder = (RequestHolder) payload;
                    ValueHolder holder = (ValueHolder) requestHolder.request;
                    ProcessingRequest request = (ProcessingRequest) holder.value;
                    // A null request is skipped. Otherwise capture is marked as started only for a
                    // listener that is neither cancelled nor already started.
                    if (request != null) {
                        AppLogger.info("ProcessingRequest", "onCaptureStarted: request ID = " + request.id);
                        ButtonClickListener listener = request.pipeline;
                        Utils.checkMainThread();
                        if (!listener.cancelled && !listener.captureStarted) {
                            listener.captureStarted = true;
                        }
                    }

                    return;
                }
                case 17: {
                    SessionHolder sessionHolder = (SessionHolder) payload;
                    // Throws NullPointerException if the holder has no session; nothing else is
                    // done.
                    sessionHolder.session.getClass();

                    return;
                }
                case 18:
                    ((ResultCallback) ((ResultCallback) payload).delegate).finish();
                    return;
                case 19: {
                    Pump pump = (Pump) payload;

                    // Runs queued entries from the front while no entry is active. The head entry
                    // is removed only after its action returns, so an action that throws stays at
                    // the front. Entries an action queues are run in this same pass, and an action
                    // that sets active ends the drain once its own entry is removed.
                    while (true) {
                        ArrayList tasks = pump.tasks;
                        if (tasks.isEmpty() || pump.active != null) {
                            return;
                        }

                        Entry entry = (Entry) tasks.get(0);
                        entry.action.run();

                        tasks.remove(0);
                    }
                }
                case 20: {
                    // Fails the completer with a fixed message for a snapshot taken before the
                    // renderer is ready.
                    Exception exception = new Exception("Failed to snapshot: OpenGLRenderer not ready.");
                    AnalyzerCompleter bridge = (AnalyzerCompleter) payload;
                    bridge.fail(exception);
                    return;
                }
                case 22: {
                    StateMachine machine = (StateMachine) payload;
                    // released is set before refresh so that refresh sees the new flag.
                    machine.released = true;
                    machine.refresh();
                    return;
                }
                case 25: {
                    EventChannel channel = (EventChannel) payload;
                    AbstractMap layouts = (PreviewMap) channel.layouts;
                    // A null map means there is nothing to dispose. Otherwise every layout is
                    // disposed, in the map's iteration order.
                    if (layouts != null) {
                        Iterator iterator2 = layouts.values().iterator();

                        while (iterator2.hasNext()) {
                            ((PreviewLayout) iterator2.next()).dispose();
                        }
                    }

                    return;
                }
                case 26: {
                    ReleaseFlag flag = (ReleaseFlag) payload;
                    // Same order as kind 22: set the flag, then refresh.
                    flag.released = true;
                    flag.refresh();
                    return;
                }
                case 27: {
                    CameraHolder holder2 = (CameraHolder) payload;
                    AbstractMap layouts = (PreviewMap) holder2.surfaces;
                    // Same disposal as kind 25, over the camera holder's surfaces.
                    if (layouts != null) {
                        Iterator iterator2 = layouts.values().iterator();

                        while (iterator2.hasNext()) {
                            ((PreviewLayout) iterator2.next()).dispose();
                        }
                    }

                    return;
                }
                case 28: {
                    ReceiverRegistration registration = (ReceiverRegistration) payload;
                    ((Context) registration.context).unregisterReceiver((Receiver) registration.receiver);
                    return;
                }
                default: {
                    Receiver receiver = (Receiver) payload;
                    // Only an enabled receiver triggers update(3, false) on its owner's owner.
                    if (receiver.state.enabled) {
                        receiver.owner.owner.update(3, false);
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public TaskDispatcher(SessionHolder sessionHolder, Set keys) {
        // Builds a kind-17 task over the session holder.
        this.taskKind = 17;
        this.payload = sessionHolder;
    }

    // Rethrows checked exceptions unchanged from run().
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T throws the original throwable, so run() need not declare it.
        throw (T) thrown;
    }
}
