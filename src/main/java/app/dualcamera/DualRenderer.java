/*
 * startRecording and stopRecording are synchronized and share one rule: running is set only after
 * the recorder has started, and it is cleared before anything is torn down. Start prepares the
 * MediaRecorder and publishes its input surface. It then starts a render HandlerThread whose
 * self-reposting tick queues one RenderTask per frame. Stop clears running so the tick ends, joins
 * the thread, and only then stops the recorder. outputSurface is volatile because the render
 * thread reads it while the caller's thread sets and clears it.
 */
package app.dualcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records the dual preview: a MediaRecorder takes frames from its input surface and writes the
 * file at path; while running, a render thread posts RenderTask once per frame, which draws the
 * back camera full size and the front camera as a picture-in-picture onto that surface.
 */
public final class DualRenderer {
    private static final int FRAME_RATE = 30;
    /**
     * Integer division gives 33 ms, so the tick runs slightly more than 30 times a second.
     */
    private static final long FRAME_INTERVAL_MS = 1000L / FRAME_RATE;
    private static final int BIT_RATE = 8_000_000;

    public final Context context;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final ProviderReference backFrameProvider;
    public final ProviderReference frontFrameProvider;
    public final Paint borderPaint;
    public final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public volatile Surface outputSurface;
    private MediaRecorder recorder;
    private HandlerThread renderThread;

    public DualRenderer(Context context, FramePreviewView backView, FramePreviewView frontView) {
        this.context = context;
        String signature = "snapshot()Lapp/dualcamera/CameraFrame;";
        // Two references to snapshot(), each bound to one of the views, so frames are fetched from
        // the views on demand.
        this.backFrameProvider = new ProviderReference(0, backView, FramePreviewView.class, "snapshot", signature, 0, 0);
        this.frontFrameProvider = new ProviderReference(0, frontView, FramePreviewView.class, "snapshot", signature, 0, 1);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * Starts writing a width x height MP4 (H.264, plus AAC from the microphone when mic is set) to
     * path. The encoder takes even sizes only, so an odd side loses its last pixel.
     */
    public synchronized void startRecording(int width, int height, String path, boolean mic) throws Exception {
        // The check is made inside the lock, so two concurrent starts cannot both pass.
        if (running.get()) {
            throw new IllegalStateException("Dual camera recording is already running");
        }
        // Clearing the low bit rounds down to even: 721x1281 becomes 720x1280.
        int videoWidth = width & ~1;
        int videoHeight = height & ~1;
        // API 31 added the Context constructor; older platforms use the no-argument one.
        MediaRecorder mediaRecorder = Build.VERSION.SDK_INT >= 31 ? new MediaRecorder(context) : new MediaRecorder();
        try {
            // MediaRecorder needs its sources set before the output format, and its encoders and
            // sizes after it; this order follows that state machine.
            if (mic) {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (mic) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            mediaRecorder.setVideoSize(videoWidth, videoHeight);
            mediaRecorder.setVideoFrameRate(FRAME_RATE);
            mediaRecorder.setVideoEncodingBitRate(BIT_RATE);
            mediaRecorder.prepare();
            // getSurface is valid only after prepare, and the surface is published before start.
            outputSurface = mediaRecorder.getSurface();
            mediaRecorder.start();
        } catch (Exception e) {
            // On any failure the half-built recorder is released and running stays false, so a
            // later start can try again.
            outputSurface = null;
            mediaRecorder.release();
            throw e;
        }
        recorder = mediaRecorder;
        // running becomes true only after start has succeeded, and the render thread is created
        // after that, so the tick's first check passes.
        running.set(true);
        HandlerThread thread = new HandlerThread("DualCameraRecorder");
        thread.start();
        renderThread = thread;
        Handler handler = new Handler(thread.getLooper());
        // The tick and the RenderTask it queues share one looper, so a frame is drawn before the
        // next tick runs. A slow frame delays later ticks rather than piling them up.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Once stopRecording clears running, the next tick neither draws nor reposts,
                // which ends the loop.
                if (!running.get()) {
                    return;
                }
                handler.post(new RenderTask(DualRenderer.this, videoWidth, videoHeight, 0));
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        });
        Log.i("DualCameraRecorder", "recording started " + videoWidth + "x" + videoHeight + " mic=" + mic + " path=" + path);
    }

    /** Stops the frame loop, waits for a frame in progress, then finishes the file. */
    public synchronized void stopRecording() throws InterruptedException {
        // getAndSet lets only one caller proceed; a second stop, or a stop without a start,
        // returns at once.
        if (!running.getAndSet(false)) {
            return;
        }
        HandlerThread thread = renderThread;
        renderThread = null;
        thread.quitSafely();
        // join waits for a RenderTask already in progress to finish, so no frame is drawn into the
        // surface after the recorder stops.
        thread.join();
        outputSurface = null;
        MediaRecorder mediaRecorder = recorder;
        recorder = null;
        try {
            // stop throws when no valid data was recorded. release in finally frees the recorder
            // either way, and the exception still reaches the caller.
            mediaRecorder.stop();
        } finally {
            mediaRecorder.release();
        }
        Log.i("DualCameraRecorder", "recording stopped");
    }

    /** Draws the frame into rect, center-cropped and clipped to it, mirrored when the frame is. */
    public void drawFrame(Canvas canvas, CameraFrame frame, RectF rect) {
        float frameWidth = frame.bitmap.getWidth();
        float frameHeight = frame.bitmap.getHeight();
        // Scaling by the larger ratio makes the frame cover rect, and the overflow is clipped. A
        // 640x480 frame in a 300x400 rect scales by max(0.469, 0.833) = 0.833 to 533x400, so about
        // 117 px are cut from each side.
        float scale = Math.max(rect.width() / frameWidth, rect.height() / frameHeight);
        float drawWidth = frameWidth * scale;
        float drawHeight = frameHeight * scale;
        float left = rect.centerX() - drawWidth / 2f;
        float top = rect.centerY() - drawHeight / 2f;
        canvas.save();
        canvas.clipRect(rect);
        // The flip is around rect's center, so the mirrored frame stays inside rect.
        if (frame.mirror) {
            canvas.scale(-1f, 1f, rect.centerX(), rect.centerY());
        }
        canvas.drawBitmap(frame.bitmap, null, new RectF(left, top, left + drawWidth, top + drawHeight), framePaint);
        // restore undoes both the clip and the mirror, leaving the canvas unchanged for the next
        // draw.
        canvas.restore();
    }
}
