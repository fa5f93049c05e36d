/*
 * Captures the screen to a file through MediaProjection, a virtual display and MediaRecorder.
 * Audio comes either from a microphone source inside MediaRecorder, or from a separate
 * playback-audio mixer writing a .aac beside a .mp4. The expected order is start with the
 * permission Intent, then startRecording, then stopRecording or cancel; both of the last two end
 * in releaseResources, which tears everything down. Width and height are mutable shared state:
 * start swaps them for landscape, and later steps and stats read the swapped values. Each phase
 * posts events to the RecordingTelemetry sink, and stop or cancel can leave a .done or .cancel
 * marker beside the configured path.
 */
package app.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.BaseBundle;
import android.os.Build;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.actions.DispatchTask;
import app.camera.task.StartCameraTask;
import app.collections.MapUtils;
import app.logging.LogSink;
import app.logholder.LogHolder;
import app.tuples.KeyValuePair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ScreenRecorder {
    public final Context context;
    public final RecordOptions config;
    public final RecordingTelemetry sink;
    public MediaProjection mediaProjection;
    public int height;
    public MediaRecorder mediaRecorder;
    public Surface surface;
    public int width;
    /**
     * Holds the video bitrate set in start, width × height × 2, which is reported as
     * video_bitrate.
     */
    public int frameBytes;
    public PlaybackAudioRecorder audioMixer;
    public VirtualDisplay virtualDisplay;
    /**
     * Set only when a microphone source was prepared in MediaRecorder; null means no microphone in
     * the video file, which startRecording reports as such.
     */
    public Integer audioSource;

    public ScreenRecorder(Context context, RecordOptions config) {
        this.context = context;
        this.config = config;
        this.width = config.width;
        this.height = config.height;
        this.sink = new RecordingTelemetry(context, config.path, config.uuid);
    }

    /**
     * Builds and prepares a surface-fed recorder. The frameRate argument is passed to
     * setVideoEncodingBitRate, and start passes width × height × 2, for example 1,843,200 for 720
     * by 1280; the frame rate itself is fixed at 30.
     */
    public final MediaRecorder createRecorder(String path, int frameRate, Integer audioSource) throws IOException {
        // On API 31 and later the recorder is built with the context by MediaBuilders; earlier
        // releases use the no-argument constructor.
        MediaRecorder recorder = Build.VERSION.SDK_INT >= 31 ? app.dualcamera.MediaBuilders.createRecorder(this.context) : new MediaRecorder();
        recorder.setOnErrorListener(new app.recorder.RecorderErrorListener(this));
        recorder.setOnInfoListener(new app.recorder.RecorderInfoListener(this));
        try {
            // Sources must be set before the output format and encoders, which is why audio is set
            // first here and configured further below.
            if (audioSource != null) {
                recorder.setAudioSource(audioSource);
            }
            recorder.setVideoSource(2);
            recorder.setOutputFormat(2);
            recorder.setVideoEncoder(2);
            recorder.setVideoSize(this.width, this.height);
            recorder.setVideoEncodingBitRate(frameRate);
            recorder.setVideoFrameRate(30);
            // Audio encoder settings apply only when a source was given: mono, 96000 bits per
            // second, 44100 Hz.
            if (audioSource != null) {
                recorder.setAudioEncoder(3);
                recorder.setAudioChannels(1);
                recorder.setAudioEncodingBitRate(96000);
                recorder.setAudioSamplingRate(44100);
            }
            recorder.setOutputFile(path);
            recorder.prepare();
            return recorder;
        } catch (Exception e) {
            // A recorder that fails to configure or prepare is reset and released before
            // rethrowing, so callers never receive it. Cleanup errors are swallowed so the
            // original exception is the one that surfaces.
            try {
                recorder.reset();
                recorder.release();
            } catch (Exception ignore) {
            }
            throw e;
        }
    }

    /**
     * The pause task is removed and a cancelled event posted even when teardown throws. If
     * releaseResources throws, that exception propagates and the .cancel marker is not written.
     */
    public final void cancel() {
        app.recorder.RecordingTelemetry sink = this.sink;
        try {
            releaseResources();
        } finally {
            sink.mainHandler.removeCallbacks(sink.pauseTask);
            sink.telemetryHandler.post(new StartCameraTask(sink, "cancelled", null, 4));
        }
        try {
            // If the marker already exists, createNewFile returns false rather than throwing; any
            // failure here is only printed.
            new File(this.config.path.concat(".cancel")).createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtains the projection, chooses the output path and audio setup, builds a prepared recorder
     * and feeds its surface to a virtual display. Recording itself starts later, in
     * startRecording.
     */
    public final void start(Intent permissionResult) {
        try {
            MediaProjection projection = this.context.getSystemService(MediaProjectionManager.class)
                    .getMediaProjection(Activity.RESULT_OK, permissionResult);
            if (projection == null) {
                throw new IllegalStateException("MediaProjection permission result did not create a projection");
            }
            projection.registerCallback(new ProjectionStopCallback(this), null);
            // Stored at once, so if anything below throws, releaseResources stops this projection.
            this.mediaProjection = projection;
            // Landscape recordings swap the configured width and height.
            if (this.config.landscape) {
                int previousHeight = this.height;
                this.height = this.width;
                this.width = previousHeight;
            }
            // For example, 1080 by 1920 gives 4,147,200, which is used as the encoder bit rate.
            int bitrate = this.width * this.height * 2;
            this.frameBytes = bitrate;
            // With internal audio, video goes to path.mp4 and the mixer writes path.aac; otherwise
            // MediaRecorder writes straight to the configured path.
            String outputPath = this.canUseInternalAudio() ? this.config.path.concat(".mp4") : this.config.path;
            MediaRecorder recorder;
            // MediaRecorder takes the microphone only when internal audio is off. With internal
            // audio, the microphone flag goes to the mixer instead.
            if (!this.canUseInternalAudio() && this.config.microphone) {
                int sdk = Build.VERSION.SDK_INT;
                String manufacturer = Build.MANUFACTURER;
                // Locale.ROOT keeps the upper-casing independent of the device locale. Huawei and
                // Honor devices, and any device on API 29, get the list {0, 1}; others try 7
                // first.
                String upperCase = manufacturer.toUpperCase(Locale.ROOT);
                // Try the audio sources in order until one can be prepared; fall back to no microphone.
                Iterator<?> candidates = (!upperCase.equals("HUAWEI") && !upperCase.equals("HONOR")
                        ? sdk == 29 ? CollectionsKt.listOf(new Integer[]{0, 1}) : CollectionsKt.listOf(new Integer[]{7, 0, 1})
                        : CollectionsKt.listOf(new Integer[]{0, 1})).iterator();
                Exception lastError = null;
                int attempt = 0;
                while (true) {
                    boolean hasNext = candidates.hasNext();
                    String uuid = this.config.uuid;
                    app.recorder.RecordingTelemetry sink = this.sink;
                    // When the list is exhausted, start reports mic_unavailable with the last
                    // error's class and sends a stage 1000 log, then builds a recorder without
                    // audio. If that build also fails, start throws.
                    if (!hasNext) {
                        JSONObject data = new JSONObject()
                                .put("error", lastError != null ? lastError.getClass().getSimpleName() : "");
                        sink.postEvent("mic_unavailable", data);
                        String message = "麦克风全部音源失败，降级为无麦录制 " + lastError;
                        ApiClient.post("api/v2/submit_client_log", MapUtils.mapOf(new KeyValuePair[]{
                                new KeyValuePair("stage", 1000), new KeyValuePair("err_code", 0),
                                new KeyValuePair("err_msg", message), new KeyValuePair("uuid", uuid)}));
                        recorder = createRecorder(outputPath, bitrate, null);
                        break;
                    }
                    // attempt counts the failed candidates before this one. For example, if 7
                    // fails and 0 prepares, attempt is 1 and a mic_source_fallback event fires;
                    // success on the first try sends nothing.
                    int nextAttempt = attempt + 1;
                    int audioSourceCandidate = ((Number) candidates.next()).intValue();
                    try {
                        recorder = createRecorder(outputPath, bitrate, audioSourceCandidate);
                        // Stored only after prepare succeeds, so startRecording and its stats see
                        // the source actually in use.
                        this.audioSource = audioSourceCandidate;
                        if (attempt > 0) {
                            JSONObject data = new JSONObject().put("source", audioSourceCandidate).put("attempt", attempt);
                            sink.postEvent("mic_source_fallback", data);
                            String message = "麦克风音源降级为 " + audioSourceCandidate;
                            ApiClient.post("api/v2/submit_client_log", MapUtils.mapOf(new KeyValuePair[]{
                                    new KeyValuePair("stage", 1000), new KeyValuePair("err_code", 0),
                                    new KeyValuePair("err_msg", message), new KeyValuePair("uuid", uuid)}));
                        }
                        break;
                    } catch (Exception error) {
                        // Each failure keeps its exception for the final report, posts
                        // mic_source_failed and moves to the next candidate. createRecorder has
                        // already released the failed recorder.
                        lastError = error;
                        LogSink.warn(new Object[0]);
                        JSONObject data = new JSONObject()
                                .put("source", audioSourceCandidate)
                                .put("error", error.getClass().getSimpleName());
                        sink.postEvent("mic_source_failed", data);
                        attempt = nextAttempt;
                    }
                }
            } else {
                recorder = createRecorder(outputPath, bitrate, null);
            }
            this.mediaRecorder = recorder;
            Surface surface = recorder.getSurface();
            this.surface = surface;
            // getSurface is valid only after prepare, which createRecorder has done. The display
            // uses the possibly swapped width and height, so the video size and display size
            // match.
            this.virtualDisplay = projection.createVirtualDisplay("LSRecorder", this.width, this.height, 1, 16, surface, null, null);
            if (this.canUseInternalAudio()) {
                // The mixer is created last. Its recorders, encoder and writer thread are only
                // started in startRecording.
                this.audioMixer = new PlaybackAudioRecorder(this.config.path.concat(".aac"), projection, this.config.microphone);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Needs both the option and API 29 or later. Every path choice in this class calls this, so
     * video and audio file names stay consistent between start, startRecording and stopRecording.
     */
    public final boolean canUseInternalAudio() {
        return this.config.recordInternalAudio && Build.VERSION.SDK_INT >= 29;
    }

    /**
     * Teardown runs in this order: metrics, recorder, surface, display, projection, then mixer. If
     * mediaRecorder.stop() or the mixer's muxer.stop() throws (never started, or nothing recorded),
     * the rest still runs and the first such failure is rethrown at the end.
     */
    public final void releaseResources() {
        MediaRecorder recorder = this.mediaRecorder;
        if (recorder != null && Build.VERSION.SDK_INT >= 26) {
            try {
                // Metrics are read before stop. Keys are shortened to the part after the last dot
                // (a.b.width becomes width), and only number, string and boolean values are kept.
                // Any failure here is ignored so teardown continues.
                BaseBundle metrics = recorder.getMetrics();
                JSONObject data = new JSONObject();
                for (String key : metrics.keySet()) {
                    Object value = metrics.get(key);
                    if (value instanceof Number || value instanceof String || value instanceof Boolean) {
                        data.put(StringsKt.substringAfterLast(key, '.', key), value);
                    }
                }
                this.sink.postEvent("media_recorder_metrics", data);
            } catch (Exception ignore) {
            }
        }
        MediaRecorder mediaRecorder = this.mediaRecorder;
        RuntimeException stopFailure = null;
        if (mediaRecorder != null) {
            try {
                // A stop failure is kept rather than thrown, so reset and release still run on
                // this recorder.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                stopFailure = e;
            }
            mediaRecorder.reset();
            mediaRecorder.release();
        }
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
        }
        VirtualDisplay display = this.virtualDisplay;
        if (display != null) {
            display.release();
        }
        MediaProjection projection = this.mediaProjection;
        if (projection != null) {
            projection.stop();
        }
        // Clearing these lets a later call skip the recorder and projection.
        this.mediaRecorder = null;
        this.mediaProjection = null;
        // The mixer is torn down only while internal audio applies; otherwise the audioMixer field
        // is left as it is.
        if (this.canUseInternalAudio()) {
            PlaybackAudioRecorder mixer = this.audioMixer;
            if (mixer != null) {
                AudioRecord playback = mixer.playbackRecorder;
                // Both recorders are stopped before either is released, and the microphone
                // recorder is touched only when the mixer includes it.
                playback.stop();
                boolean includeMic = mixer.includeMic;
                if (includeMic) {
                    AudioRecord mic = mixer.micRecorder;
                    mic.stop();
                }
                playback = mixer.playbackRecorder;
                playback.release();
                if (includeMic) {
                    AudioRecord mic = mixer.micRecorder;
                    mic.release();
                }

                // A pause leaves the writer waiting for a resume; it must run on to the failed read
                // on the released recorders, which ends it.
                mixer.stopRequested = false;
                // The writer is joined before the encoder and muxer stop, so it has finished with
                // them by then. An interrupt only prints and teardown continues.
                try {
                    Thread writerThread = mixer.writerThread;
                    writerThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                MediaCodec encoder = mixer.encoder;
                encoder.stop();
                encoder = mixer.encoder;
                encoder.release();
                MediaMuxer muxer = mixer.muxer;
                try {
                    muxer.stop();
                } catch (RuntimeException e) {
                    // The first failure wins: a MediaRecorder stop failure is kept over a muxer
                    // one, and muxer.release still runs either way.
                    stopFailure = stopFailure != null ? stopFailure : e;
                }
                muxer.release();
                mixer.writerThread = null;
            }

            this.audioMixer = null;
        }
        if (stopFailure != null) {
            throw stopFailure;
        }
    }

    /**
     * Starts MediaRecorder, then, under the mixer's lock, its recorders, encoder and writer
     * thread, then posts the start stats to the telemetry sink. It must follow a successful start.
     */
    public final void startRecording() throws JSONException {
        MediaRecorder recorder = this.mediaRecorder;
        if (recorder != null) {
            recorder.start();
        }

        int sdk = Build.VERSION.SDK_INT;
        boolean micRecording = true;
        if (sdk >= 29) {
            app.recorder.PlaybackAudioRecorder mixer = this.audioMixer;
            if (mixer != null) {
                synchronized (mixer) {
                    // A mixer already marked running is refused; a null writerThread means it was
                    // torn down and cannot be reused.
                    if (mixer.running) {
                        if (mixer.writerThread == null) {
                            throw new IllegalStateException("Recording stopped and can't restart (single use)");
                        }
                        throw new IllegalStateException("Recording already started");
                    }
                    // running is set before anything starts, so a second call fails even if a step
                    // below throws.
                    mixer.running = true;
                    AudioRecord playback = mixer.playbackRecorder;
                    playback.startRecording();
                    if (mixer.includeMic) {
                        AudioRecord mic = mixer.micRecorder;
                        mic.startRecording();
                    }

                    LogHolder.tree.prepare();
                    Object[] logArgs = new Object[1];
                    playback = mixer.playbackRecorder;
                    logArgs[0] = playback.getChannelCount();
                    LogSink.debug(logArgs);
                    MediaCodec encoder = mixer.encoder;
                    encoder.start();
                    playback = mixer.playbackRecorder;
                    // The playback recorder must report state 3 after startRecording; otherwise
                    // this throws before the writer thread starts.
                    if (playback.getRecordingState() != 3) {
                        throw new IllegalStateException("Audio recording failed to start");
                    }
                    Thread writerThread = mixer.writerThread;
                    writerThread.start();
                }
            }
        }

        RecordOptions config = this.config;
        String videoPath = config.path;
        if (this.canUseInternalAudio()) {
            videoPath = videoPath.concat(".mp4");
        }
        String audioPath = config.path.concat(".aac");
        // micRecording stays true only when MediaRecorder holds a microphone source.
        if (this.audioSource == null) {
            micRecording = false;
        }
        // mic_path is audio_record_mix when the mixer has the microphone, media_recorder when
        // MediaRecorder does, and none otherwise.
        JSONObject stats = new JSONObject().put("width", this.width).put("height", this.height).put("target_fps", 30)
                .put("video_bitrate", this.frameBytes).put("landscape", config.landscape).put("camera", config.camera)
                .put("beauty", config.beauty).put("duration_limit_s", config.duration)
                .put("microphone_requested", config.microphone).put("internal_audio", this.canUseInternalAudio())
                .put("internal_audio_requested", config.recordInternalAudio)
                .put("mic_path", this.canUseInternalAudio() && config.microphone ? "audio_record_mix" : micRecording ? "media_recorder" : "none");
        Integer audioSource = this.audioSource;
        // -1 marks that MediaRecorder has no microphone source.
        JSONObject log = stats.put("mic_audio_source", audioSource != null ? audioSource.intValue() : -1)
                .put("audio_sample_rate", 44100);
        PlaybackAudioRecorder mixer = this.audioMixer;
        // The stats builder is stored as the sink's lastSample, then the pause task goes to the
        // main handler and the start event, with the mixer task if any, to the telemetry handler.
        VideoStatsJson onStopped = new VideoStatsJson(videoPath, this, audioPath, micRecording);
        DispatchTask mixerTask = mixer != null ? new DispatchTask(4, mixer) : null;
        app.recorder.RecordingTelemetry t = this.sink;
        t.lastSample = onStopped;
        t.mainHandler.post(t.pauseTask);
        t.telemetryHandler.post(new StartCameraTask(t, mixerTask, log, 5));
    }

    /**
     * Releases everything, checks that an output file has data, writes a .done or .cancel marker
     * and posts a stopped or empty_output event.
     */
    public final void stopRecording() {
        try {
            app.recorder.RecordingTelemetry t = this.sink;
            boolean mixEnabled = this.canUseInternalAudio();
            String path = this.config.path;
            String videoPath = mixEnabled ? path.concat(".mp4") : path;
            String audioPath = path.concat(".aac");
            try {
                releaseResources();
            } catch (Exception e) {
                JSONObject data = new JSONObject().put("error", e.getClass().getSimpleName());
                t.postEvent("release_failed", data);
                t.mainHandler.removeCallbacks(t.pauseTask);
                t.telemetryHandler.post(new StartCameraTask(t, "stop_failed", null, 4));
                throw e;
            }

            String candidate;
            if (this.canUseInternalAudio()) {
                candidate = path.concat(".mp4");
            } else {
                candidate = path;
            }

            File outputFile = new File(candidate);
            // A missing file counts as -1 and an empty one as 0. Either case falls back to
            // checking path.mp4, so a zero-byte output without internal audio still counts as
            // output if path.mp4 has data.
            long outputLength = outputFile.exists() ? outputFile.length() : -1L;
            boolean hasOutput = true;
            if (outputLength <= 0L) {
                File mp4File = new File(path.concat(".mp4"));
                if ((mp4File.exists() ? mp4File.length() : -1L) <= 0L) {
                    hasOutput = false;
                }
            }

            // Marker creation errors are only printed, so the status event is still posted.
            try {
                if (hasOutput) {
                    new File(path.concat(".done")).createNewFile();
                } else {
                    new File(path.concat(".cancel")).createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The status follows the size check: output with data gives stopped, otherwise
            // empty_output, which is sent with the file paths and the mix flag.
            String status = hasOutput ? "stopped" : "empty_output";
            OptionsJsonBuilder stats = new OptionsJsonBuilder(videoPath, audioPath, mixEnabled);
            t.mainHandler.removeCallbacks(t.pauseTask);
            t.telemetryHandler.post(new StartCameraTask(t, status, stats, 4));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
