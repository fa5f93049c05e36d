/*
 * Holds a numbered action kind together with a target object and an argument, and when run casts
 * both to the types that kind expects and performs one step. The steps include showing a status
 * message, finishing a scheduled job, docking an overlay window against the screen edge, answering
 * a Flutter method call, stopping a dual-camera flow, releasing reference counts, and relaying
 * capture results to a processor. Cases 22 and 23 build further CallbackTask instances of kinds 26
 * and 25 and queue them on the processor's executor, so a final result or failure is delivered in
 * a second step on that executor. Kind 27 prunes session registry entries through
 * removeMatchingEntries. Any throwable raised by a case leaves run() unchanged through
 * sneakyThrow, checked exceptions included.
 */
package app.camera.task;


import android.app.job.JobParameters;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;


import auth.Authenticator;

import base.KeyValuePair;
import base.LazyValue;

import capture.CacheKey;
import capture.ImageProxy;
import capture.Observer;
import capture.PipeFlow;
import capture.ProcessingError;
import capture.RefCountedCloser;
import capture.ShutdownExecutor;

import io.flutter.plugin.common.MethodChannel.Result;


import collections.CollectionsHelper;
import collections.Helpers;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import control.Consumer;
import control.SessionHolder;
import control.State;

import core.ResourceHolder;


import app.dualcamera.DualCameraPreview;
import dual.DualRenderer;

import encoding.Encoder;

import events.EventChannel;

import futures.AnalyzerCompleter;

import guard.GuardedSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import jobs.Cancellable;
import jobs.JobHandle;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import com.lusun.app.recorder.lusun_recorder.R;

import logging.AppLogger;

import media.Format;

import app.recorder.FloatingWindow;
import app.recorder.TimerOverlay;




import io.flutter.embedding.android.FlutterActivity;

import processing.ButtonClickListener;
import processing.ProcessingRequest;
import processing.Processor;
import processing.ProcessorTask;
import processing.Registry;

import registry.SessionRegistry;

import render.Engine;

import sources.AudioRecorderHolder;

import state.ConcurrentState;

import support.FileResult;

import toast.ToastHolder;

import upload.Callback;
import upload.Files;

import util.Utils;

/** Runs one of several deferred callbacks on a target, selected by {@link #taskKind}. */
public final class CallbackTask implements Runnable {
    /**
     * Picks the case in run(). Kinds without a case of their own, such as 0, 2 to 5 and 16, fall
     * to the default case, which casts target to State.
     */
    public final int taskKind;
    /**
     * Receiver of the action, cast to a different type per kind; a type that does not match the
     * kind fails with ClassCastException inside run(). For kind 19 it holds a nullable Exception
     * instead.
     */
    public final Object target;
    /**
     * Second operand, cast per kind. Kind 14 accepts null here, and kind 19 always reads its
     * Result from this field.
     */
    public final Object argument;


    /**
     * For each key in the argument set, removes every registry entry whose CacheKey.key equals
     * that key's key field, so entries that differ only in other CacheKey fields go together.
     * Matches are first gathered into a list and removed afterwards, because removing from the map
     * while iterating its key set would throw ConcurrentModificationException. The whole pass
     * holds registry.lock, so code that takes the same lock sees either none or all of the
     * removals. An empty argument set leaves the map unchanged.
     */
    private final void removeMatchingEntries() {
        SessionHolder sessionHolder = (SessionHolder) target;
        Set keys = (Set) this.argument;
        SessionRegistry registry = sessionHolder.session;
        // getClass() here throws NullPointerException when the holder has no session, before the
        // lock is taken.
        registry.getClass();

        Utils.checkMainThread();
        synchronized (registry.lock) {
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                CacheKey key = (CacheKey) iterator.next();
                Map entries = (HashMap) registry.entries;

                Set keys2 = entries.keySet();
                ArrayList toRemove = new ArrayList<>();

                Iterator iterator2 = keys2.iterator();
                while (iterator2.hasNext()) {
                    Object candidate = iterator2.next();
                    // Only the key fields are compared. For example, with entries keyed ("a", 1),
                    // ("a", 2) and ("b", 1), the argument key "a" removes the first two.
                    if (((CacheKey) candidate).key.equals(key.key)) {
                        toRemove.add(candidate);
                    }
                }

                iterator2 = toRemove.iterator();
                while (iterator2.hasNext()) {
                    CacheKey cacheKey2 = (CacheKey) iterator2.next();
                    entries.remove(cacheKey2);
                }
            }
        }
    }

    @Override
    public final void run() {
        // Each case returns right after its action, so no case runs into the next one.
        try {
            switch (taskKind) {
                case 1: {
                    // The engine is reached through the ToastHolder's target field, and the Format
                    // argument is dispatched to that engine's handler.
                    Engine engine = (Engine) ((ToastHolder) target).target;
                    engine.handler.dispatch((Format) this.argument);
                    return;
                }
                case 6: {
                    DualCameraPreview preview = (DualCameraPreview) target;
                    String message = (String) this.argument;
                    preview.statusView.setText(message);
                    // 0 is View.VISIBLE, so the message shows even if the view was hidden or gone.
                    // The text is set first so the old message is never shown.
                    preview.statusView.setVisibility(0);
                    return;
                }
                case 7: {
                    int i = JobInfoSchedulerService.a_3;
                    JobInfoSchedulerService jobSvc = (JobInfoSchedulerService) target;
                    JobParameters params = (JobParameters) this.argument;

                    // Passing false tells the JobScheduler that the job is done and does not need
                    // rescheduling.
                    jobSvc.jobFinished(params, false);
                    return;
                }
                case 8: {
                    // Looks up the GPUImageView inside the target view and replaces its image with
                    // the bitmap argument.
                    View view = (View) target;
                    ((GPUImageView) view.findViewById(R.id.gpuImageView)).setImage((Bitmap) this.argument);
                    return;
                }
                case 9: {
                    TimerOverlay overlay = (TimerOverlay) target;
                    ViewManager windowManager = (WindowManager) overlay.windowManager.getValue();
                    View view2 = overlay.getView();
                    WindowManager.LayoutParams params2 = overlay.getLayoutParams();
                    Size screenSize = (Size) this.argument;

                    // Docks the bubble at the right edge, at the vertical middle. With a 1080x2340
                    // screen and a 150-wide bubble, x is 930 and y is 1170.
                    params2.x = screenSize.getWidth() - overlay.getBubbleSize().getWidth();
                    params2.y = screenSize.getHeight() / 2;

                    windowManager.updateViewLayout(view2, params2);
                    return;
                }
                case 10: {
                    FloatingWindow window = (FloatingWindow) target;
                    ViewManager windowManager2 = (WindowManager) window.windowManagerLazy.getValue();
                    View view3 = window.getView();
                    WindowManager.LayoutParams params3 = window.getLayoutParams();
                    Size screenSize3 = (Size) this.argument;

                    // Uses the same placement as kind 9, but the width comes from the window's
                    // lazily created size.
                    params3.x = screenSize3.getWidth() - ((Size) window.sizeLazy.getValue()).getWidth();
                    params3.y = screenSize3.getHeight() / 2;

                    windowManager2.updateViewLayout(view3, params3);
                    return;
                }
                case 11: {
                    Result callback = (Result) target;
                    Long result = (Long) this.argument;
                    callback.success(result);
                    return;
                }
                case 12: {
                    ConcurrentState state = (ConcurrentState) target;
                    // Throws NullPointerException on a null state before the consumer is called.
                    state.getClass();

                    Consumer consumer = (Consumer) this.argument;
                    consumer.accept(state);
                    return;
                }
                // Stops a flow and then completes the completer with null. getAndSet on the
                // stopped flag lets only the first kind-13 task for a renderer tear down the
                // encoder, the audio job and the camera session. Executor shutdown, thread quit
                // and completion still run on every call.
                case 13: {
                    PipeFlow flow = (PipeFlow) target;
                    AnalyzerCompleter completer = (AnalyzerCompleter) this.argument;

                    DualRenderer renderer = flow.dualRenderer;
                    AtomicBoolean stopped = (AtomicBoolean) renderer.stopped;

                    if (!stopped.getAndSet(true)) {
                        Encoder encoder = (Encoder) renderer.encoderHolder;
                        encoder.getClass();
                        // recording is cleared before the encoder lock is taken. The surface,
                        // frame count and pending queue are then reset while holding it.
                        encoder.recording = false;
                        synchronized (encoder.lock) {
                            encoder.surface = null;
                            encoder.frameCount = 0;
                            encoder.pending.clear();
                        }

                        AudioRecorderHolder audioSrc = (AudioRecorderHolder) renderer.audioRecorder;
                        audioSrc.getClass();

                        Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");

                        AtomicBoolean running = (AtomicBoolean) audioSrc.running;
                        // compareAndSet lets only one caller cancel the audio job. The job
                        // reference is cleared only on that path.
                        if (running.compareAndSet(true, false)) {
                            Cancellable job = (JobHandle) audioSrc.job;
                            if (job != null) {
                                job.cancel(null);
                            }

                            audioSrc.job = null;
                        }

                        // The isInitialized check avoids creating a session only to close it. A
                        // session that is already closed throws IllegalStateException, which
                        // propagates out of run() and skips the completion below.
                        if (((LazyValue) renderer.cameraIdLazy).isInitialized()) {
                            GuardedSession session = (GuardedSession) ((LazyValue) renderer.cameraIdLazy).getValue();
                            synchronized (session.lock) {
                                if (session.closed) {
                                    throw new IllegalStateException("Check failed.");
                                }

                                ((ResourceHolder) session.owner.resourceRef.get()).close();
                                // closed is set only after close() returns, so a close that throws
                                // leaves the flag false.
                                session.closed = true;
                            }
                        }
                    }

                    // Executor shutdown and thread quit happen only when the flow has a thread.
                    // Under the executor's lock, a pool that is already shut down is left alone.
                    if (flow.thread != null) {
                        Executor executor = flow.executor;
                        if (executor instanceof ShutdownExecutor) {
                            ShutdownExecutor shutdownExecutor = (ShutdownExecutor) executor;
                            synchronized (shutdownExecutor.lock) {
                                if (!shutdownExecutor.pool.isShutdown()) {
                                    shutdownExecutor.pool.shutdown();
                                }
                            }
                        }

                        flow.thread.quit();
                    }

                    // Reached only when all teardown above succeeded, so waiters on the completer
                    // see success only after the thread has been told to quit.
                    completer.complete(null);
                    return;
                }
                case 14: {
                    RefCountedCloser counter = (RefCountedCloser) target;
                    // Releases the target counter first, then the argument counter if it is
                    // non-null. A null argument releases only the target.
                    counter.release();

                    RefCountedCloser current = (RefCountedCloser) this.argument;
                    if (current != null) {
                        current.release();
                    }

                    return;
                }
                case 15: {
                    Observer observer = (Observer) target;
                    // Fails with NullPointerException on a null observer before the consumer runs.
                    observer.getClass();

                    Consumer onCreated = (Consumer) this.argument;
                    onCreated.accept(observer);
                    return;
                }
                case 17: {
                    // Copies three fixed keys from the argument map into a new map and answers the
                    // Flutter call with it. A missing key is read as null by Map.get.
                    KeyValuePair[] pairs = new KeyValuePair[3];
                    Map data = (Map) this.argument;

                    Object value = data.get("resultStatus");
                    pairs[0] = new KeyValuePair("resultStatus", value);

                    value = data.get("memo");
                    pairs[1] = new KeyValuePair("memo", value);

                    value = data.get("result");
                    pairs[2] = new KeyValuePair("result", value);

                    Map result = Helpers.mapOf(pairs);
                    ((Result) target).success(result);
                    return;
                }
                case 18: {
                    LazyValue instance = Authenticator.instance;
                    FlutterActivity pluginContext = (FlutterActivity) target;
                    Result callback = (Result) this.argument;

                    // The activity and the method-call Result are passed together to
                    // Authenticator.authenticate.
                    Authenticator.authenticate(pluginContext, callback);
                    return;
                }
                case 19: {
                    Result callback = (Result) this.argument;
                    Exception exception = (Exception) target;
                    // A non-null exception answers the call with error code UPLOAD_FILE_ERROR and
                    // the exception's text. Null answers success with no value.
                    if (exception != null) {
                        callback.error("UPLOAD_FILE_ERROR", exception.toString(), null);
                        return;
                    }

                    callback.success(null);
                    return;
                }
                case 20: {
                    ProcessingRequest request = (ProcessingRequest) target;
                    AppLogger.debug("ProcessingRequest", "onPostviewBitmapAvailable: request ID = " + request.id);

                    ButtonClickListener listener = request.pipeline;
                    Utils.checkMainThread();
                    // Postview bitmaps are dropped for a cancelled listener. Otherwise a kind-0
                    // ProcessorTask carries the bitmap onto the processor's executor.
                    if (!listener.cancelled) {
                        Processor proc = listener.processor;
                        Bitmap bitmap = (Bitmap) this.argument;
                        ProcessorTask postview = new ProcessorTask(proc, bitmap, 0);

                        proc.executor.execute(postview);
                    }

                    return;
                }
                case 21: {
                    ProcessingRequest request = (ProcessingRequest) target;
                    AppLogger.debug("ProcessingRequest", "onFinalResult(ImageProxy): request ID = " + request.id);

                    ButtonClickListener listener = request.pipeline;
                    Utils.checkMainThread();
                    ImageProxy imageProxy = (ImageProxy) this.argument;
                    // A cancelled listener closes the image here so its buffer is given back.
                    // Otherwise ownership of the image passes to a kind-2 ProcessorTask.
                    if (listener.cancelled) {
                        imageProxy.close();
                        return;
                    }

                    // Enforces the call order: the capture-result future must already be done. If
                    // it is not, the check fails with this message before finish() runs.
                    Helpers.checkState("onImageCaptured() must be called before onFinalResult()", listener.result.future.isDone());
                    listener.finish();

                    Processor proc = listener.processor;

                    ProcessorTask finalTask = new ProcessorTask(proc, imageProxy, 2);
                    proc.executor.execute(finalTask);
                    return;
                }
                case 22: {
                    ProcessingRequest request = (ProcessingRequest) target;
                    AppLogger.debug("ProcessingRequest", "onFinalResult(OutputFileResults): request ID = " + request.id);

                    ButtonClickListener listener = request.pipeline;
                    Utils.checkMainThread();
                    if (!listener.cancelled) {
                        Helpers.checkState("onImageCaptured() must be called before onFinalResult()", listener.result.future.isDone());

                        listener.finish();

                        Processor proc = listener.processor;
                        FileResult result = (FileResult) this.argument;

                        // Unlike kind 21, the file result is forwarded as a kind-26 CallbackTask,
                        // which saves through the processor's channel on the executor.
                        CallbackTask postview = new CallbackTask(proc, 26, result);
                        proc.executor.execute(postview);
                    }

                    return;
                }
                case 23: {
                    ProcessingRequest request = (ProcessingRequest) target;
                    String message = "onProcessFailure: request ID = " + request.id;

                    ProcessingError error = (ProcessingError) this.argument;
                    // The failure is logged even for a cancelled listener. Only an active listener
                    // is finished and gets a kind-25 task that emits the error on the executor.
                    AppLogger.error("ProcessingRequest", message, error);

                    ButtonClickListener listener = request.pipeline;
                    Utils.checkMainThread();
                    if (!listener.cancelled) {
                        Helpers.checkState("onImageCaptured() must be called before onFinalResult()", listener.result.future.isDone());
                        listener.finish();
                        Utils.checkMainThread();

                        Processor proc = listener.processor;
                        CallbackTask postview = new CallbackTask(proc, 25, error);
                        proc.executor.execute(postview);
                    }

                    return;
                }
                case 24: {
                    Registry registry = (Registry) target;
                    // Takes the listener out of the registry's pending collection.
                    registry.pending.remove((ButtonClickListener) this.argument);
                    return;
                }
                case 25: {
                    Processor proc = (Processor) target;
                    EventChannel callbacks = proc.channel;
                    // With no channel, this throws IllegalStateException with the message given
                    // instead of emitting the error.
                    if (callbacks == null) {
                        throw new IllegalStateException("One and only one callback is allowed.");
                    }

                    ProcessingError error = (ProcessingError) this.argument;
                    callbacks.emit(error);
                    return;
                }
                case 26: {
                    Processor proc = (Processor) target;
                    FileResult result = (FileResult) this.argument;

                    EventChannel callbacks = proc.channel;
                    // Both the channel and the result must be non-null. The result is only
                    // checked, and the save uses the channel's file path and callback.
                    Objects.requireNonNull(callbacks);

                    Objects.requireNonNull(result);
                    Files.save(((File) callbacks.file).getAbsolutePath(), (Callback) callbacks.callback);
                    return;
                }
                case 27:
                    this.removeMatchingEntries();
                    return;
                default: {
                    State state = (State) target;
                    SessionRegistry registry = (SessionRegistry) this.argument;

                    // Only copies the children and null-checks the registry when that copy is
                    // non-empty; no state is changed.
                    if (!CollectionsHelper.copyOf((Iterable) state.children).isEmpty()) {
                        registry.getClass();
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. Writing throw here only gives the catch block a path with
            // no return.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Parameter order is target, kind, argument. Cases 22 and 23 use this constructor to build
     * their kind-26 and kind-25 follow-up tasks.
     */
    public CallbackTask(Object target, int kind, Object argument) {
        this.taskKind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Rethrows checked exceptions unchanged from run().
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers need not declare the
        // checked type.
        throw (T) thrown;
    }
}
