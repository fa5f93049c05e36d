/*
 * Runs one deferred action chosen by kind, using an int value and a target object captured at
 * construction; run switches on kind and casts target to the type that branch needs. Kind 0 runs a
 * Runnable at a given thread priority, kind 1 pumps captured audio into a MediaCodec encoder until
 * reads fail, kind 4 applies a video source state change, kind 5 sends an analytics event, kind 6
 * resizes an audio stream buffer, and kind 9 hands an encoder input buffer index to that encoder.
 * Any other kind matches no case, so run returns without doing anything. A target of the wrong
 * type for its kind fails with ClassCastException.
 */
package app.camera;

import android.media.AudioRecord;
import android.media.MediaCodec;

import analytics.EventAction;
import analytics.EventDispatcher;

import app.imageanalysis.EnumSupport;

import app.recorder.MaxOperator;
import app.recorder.PlaybackAudioRecorder;


import audiostream.AudioStreamBuffer;

import bridge.Strings;



import diagnostics.LogSink;

import encoding.InputCallback;
import encoding.MediaEncoder;



import logging.LogHolder;

import logs.AppLogger;



import player.PlaybackController;

import support.Checks;


import videorecording.ActiveRecording;
import videorecording.TimeoutTask;
import videorecording.VideoRecorder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.LockSupport;

// Runs one of several int-parameterised callbacks, selected by kind.
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run; the two general constructors take it from the caller, and the
     * PlaybackController constructor fixes it at 5.
     */
    public final int kind;
    /**
     * Meaning depends on kind: a thread priority, a read size in bytes, a source state, a slot
     * index, a buffer size, or an input buffer index.
     */
    public final int value;
    /**
     * Cast in run to the type the kind expects, so it must match kind.
     */
    public final Object target;

    /**
     * Same as the (target, value, kind) constructor, with the arguments in a different order.
     */
    public DispatchTask(int value, Object target, int kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        short[] playbackPcm = null;
        int value = this.value;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                // Process.setThreadPriority(int) changes the priority of the thread executing run,
                // so the Runnable then runs at that priority on this same thread.
                android.os.Process.setThreadPriority(value);
                ((Runnable) target).run();
                return;
            case 1:
                {
                    // Reads PCM from the playback capture (optionally mixed with the microphone) and feeds the encoder
                    byte[] pcmBytes = new byte[value];
                    PlaybackAudioRecorder recorder = (PlaybackAudioRecorder) target;
                    short[] micPcm;
                    // With the microphone, both sources are read as shorts into separate buffers
                    // of value/2 samples, so a full mix of value/2 samples fills pcmBytes exactly;
                    // for example, value 4096 gives 2048 samples each. Without it, bytes are read
                    // straight into pcmBytes.
                    if (recorder.includeMic) {
                        int samples = value / 2;
                        playbackPcm = new short[samples];
                        micPcm = new short[samples];
                    } else {
                        micPcm = null;
                    }
                    // The offsets count samples left unmixed by the previous pass, kept at the
                    // front of each buffer; new reads append after them.
                    int playbackOffset = 0;
                    int micOffset = 0;
                    // Left only through a read failure: both sources failing with the microphone,
                    // or a negative read without it. While paused it waits, polling every 10 ms.
                    while (true) {
                        if (recorder.stopRequested) {
                            LockSupport.parkNanos(10000000L);
                            continue;
                        }
                        // Re-read from the recorder on each pass: presentationTimeUs counts failed
                        // playback reads, playbackChunkCount receives the playback peak through
                        // MaxOperator, and sampleCount totals playback samples read.
                        AtomicLong failedReads = recorder.presentationTimeUs;
                        AtomicInteger peakAmplitude = recorder.playbackChunkCount;
                        AtomicLong samplesRead = recorder.sampleCount;
                        int byteCount;
                        if (recorder.includeMic) {
                            AudioRecord playbackRecorder = recorder.playbackRecorder;
                            Checks.checkNotNull(playbackRecorder);
                            Checks.checkNotNull(playbackPcm);
                            // Each read asks only for the free space after the carried-over
                            // samples; a negative result is an AudioRecord error code.
                            int playbackRead = playbackRecorder.read(playbackPcm, playbackOffset, playbackPcm.length - playbackOffset);
                            AudioRecord micRecorder = recorder.micRecorder;
                            Checks.checkNotNull(micRecorder);
                            Checks.checkNotNull(micPcm);
                            int micRead = micRecorder.read(micPcm, micOffset, micPcm.length - micOffset);
                            if (playbackRead >= 0) {
                                samplesRead.addAndGet(playbackRead);
                                int end = playbackOffset + playbackRead;
                                // The peak covers only the samples just read, from playbackOffset
                                // to end, not the carried-over ones.
                                int peak = 0;
                                for (int index = playbackOffset; index < end; index++) {
                                    int abs = Math.abs(playbackPcm[index]);
                                    if (abs > peak) {
                                        peak = abs;
                                    }
                                }
                                peakAmplitude.accumulateAndGet(peak, new MaxOperator(0));
                            } else {
                                failedReads.incrementAndGet();
                            }
                            if (micRead >= 0) {
                                // The microphone side mirrors the playback side: byteCount adds
                                // the samples read, micChunkCount takes the peak, and
                                // encodedFrameCount counts failed reads.
                                recorder.byteCount.addAndGet(micRead);
                                AtomicInteger micPeakAmplitude = recorder.micChunkCount;
                                int end = micOffset + micRead;
                                int peak = 0;
                                for (int index = micOffset; index < end; index++) {
                                    int abs = Math.abs(micPcm[index]);
                                    if (abs > peak) {
                                        peak = abs;
                                    }
                                }
                                micPeakAmplitude.accumulateAndGet(peak, new MaxOperator(0));
                            } else {
                                recorder.encodedFrameCount.incrementAndGet();
                            }
                            // If both reads fail the pump stops here, so past this point at least
                            // one read succeeded.
                            if (playbackRead < 0 && micRead < 0) {
                                break;
                            }
                            // A failed source is replaced by silence of the other source's length
                            if (playbackRead < 0) {
                                // Zero-filling the whole array also clears samples carried over
                                // from earlier passes; copying the mic offset and count makes
                                // playbackEnd equal micEnd, so the mix takes the mic length.
                                Arrays.fill(playbackPcm, (short) 0);
                                playbackOffset = micOffset;
                                playbackRead = micRead;
                            }
                            if (micRead < 0) {
                                Arrays.fill(micPcm, (short) 0);
                                micOffset = playbackOffset;
                                micRead = playbackRead;
                            }
                            int playbackEnd = playbackRead + playbackOffset;
                            int micEnd = micRead + micOffset;
                            // Only the shorter span can be mixed; for example, a playback end of
                            // 1024 and a mic end of 900 mix 900 samples into 1800 bytes and carry
                            // 124 playback samples into the next pass.
                            int mixed = Math.min(playbackEnd, micEnd);
                            byteCount = mixed * 2;
                            // Boost the microphone signal, clamped to the 16-bit range
                            int index = 0;
                            while (true) {
                                // Reset to the upper limit on each pass, so a boosted value above
                                // 32767 keeps it; for example, 25000 times 1.4 is 35000, stored as
                                // 32767.
                                float clamped = 32767.0F;
                                if (index >= mixed) {
                                    break;
                                }
                                float boosted = micPcm[index] * 1.4F;
                                if (boosted < -32768.0F) {
                                    clamped = -32768.0F;
                                } else if (!(boosted > 32767.0F)) {
                                    clamped = boosted;
                                }
                                micPcm[index] = (short) (int) clamped;
                                index++;
                            }
                            // Sum both sources into little-endian 16-bit PCM
                            for (int sampleIndex = 0; sampleIndex < mixed; sampleIndex++) {
                                // Adding as float and clamping keeps loud mixes from wrapping
                                // around; a sum of 40000 is stored as 32767.
                                float sum = (float) playbackPcm[sampleIndex] + micPcm[sampleIndex];
                                if (sum < -32768.0F) {
                                    sum = -32768.0F;
                                } else if (sum > 32767.0F) {
                                    sum = 32767.0F;
                                }
                                int sample = (int) sum;
                                int bytePosition = sampleIndex * 2;
                                // Low byte first: sample -2 (0xFFFE) is written as 0xFE and then
                                // 0xFF.
                                pcmBytes[bytePosition] = (byte) (sample & 0xff);
                                pcmBytes[bytePosition + 1] = (byte) (sample >> 8 & 0xff);
                            }
                            // Move the samples not mixed yet to the front of each buffer
                            int playbackLeft = playbackEnd - mixed;
                            for (int left = 0; left < playbackLeft; left++) {
                                playbackPcm[left] = playbackPcm[mixed + left];
                            }
                            int micLeft = micEnd - mixed;
                            for (int left = 0; left < micLeft; left++) {
                                micPcm[left] = micPcm[mixed + left];
                            }
                            // After the shift each offset equals its leftover count, and at least
                            // one of them is zero because mixed is the smaller end.
                            micOffset = micEnd - mixed;
                            playbackOffset = playbackEnd - mixed;
                        } else {
                            AudioRecord playbackRecorder = recorder.playbackRecorder;
                            Checks.checkNotNull(playbackRecorder);
                            // Up to value bytes are read directly and sent unchanged.
                            byteCount = playbackRecorder.read(pcmBytes, 0, value);
                            if (byteCount >= 0) {
                                samplesRead.addAndGet(byteCount / 2);
                                int low = 0;
                                int peak = 0;
                                while (true) {
                                    // Samples are rebuilt from little-endian byte pairs only for
                                    // the peak; a trailing odd byte is skipped because high would
                                    // reach byteCount.
                                    int high = low + 1;
                                    if (high >= byteCount) {
                                        break;
                                    }
                                    int abs = Math.abs((short) (pcmBytes[high] << 8 | pcmBytes[low] & 0xff));
                                    if (abs > peak) {
                                        peak = abs;
                                    }
                                    low += 2;
                                }
                                peakAmplitude.accumulateAndGet(peak, new MaxOperator(1));
                            } else {
                                failedReads.incrementAndGet();
                            }
                        }
                        // With the microphone, byteCount is mixed times two and never negative, so
                        // only a failed read without it ends the loop here, after both error
                        // reports.
                        if (byteCount < 0) {
                            LogHolder.instance.reportReadError();
                            LogSink.reportReadError();
                            break;
                        }
                        int offset = 0;
                        // Splits the bytes across input buffers no larger than each buffer's
                        // capacity until all are queued; a byteCount of 0 queues nothing.
                        while (byteCount > 0) {
                            MediaCodec encoder = recorder.encoder;
                            Checks.checkNotNull(encoder);
                            // MediaCodec timeouts are in microseconds, so this waits at most 500
                            // µs.
                            int inputIndex = encoder.dequeueInputBuffer(500L);
                            if (inputIndex < 0) {
                                // When no input buffer frees up in time, the whole remainder is
                                // added to droppedFrameCount and is not queued; draining the
                                // output lets the encoder free buffers for the next pass.
                                recorder.droppedFrameCount.addAndGet(byteCount);
                                recorder.drainEncoder();
                                break;
                            }
                            MediaCodec inputEncoder = recorder.encoder;
                            Checks.checkNotNull(inputEncoder);
                            ByteBuffer inputBuffer = inputEncoder.getInputBuffer(inputIndex);
                            Checks.checkNotNull(inputBuffer);
                            ((Buffer) inputBuffer).clear();
                            int chunk = inputBuffer.capacity();
                            if (byteCount <= chunk) {
                                chunk = byteCount;
                            }
                            byteCount -= chunk;
                            inputBuffer.put(pcmBytes, offset, chunk);
                            offset += chunk;
                            MediaCodec queueEncoder = recorder.encoder;
                            Checks.checkNotNull(queueEncoder);
                            // The timestamp passed is the one derived from the bytes queued before
                            // this chunk; it advances only afterwards.
                            queueEncoder.queueInputBuffer(inputIndex, 0, chunk, recorder.totalBytes, 0);
                            long queued = recorder.totalFrames += (long) chunk;
                            // bufferUnderrunCount is set to the running byte total held in
                            // totalFrames.
                            recorder.bufferUnderrunCount.set(queued);
                            // 16-bit samples at 44.1 kHz: queued bytes to microseconds
                            recorder.totalBytes = recorder.totalFrames / 2 * 1000000L / 44100;
                            recorder.drainEncoder();
                        }
                    }
                    MediaCodec encoder = recorder.encoder;
                    Checks.checkNotNull(encoder);
                    // After the loop, an empty buffer carrying only the end-of-stream flag is
                    // queued with the last timestamp, and the encoder is drained once more. Until
                    // an input buffer is free, the output is drained so the encoder frees one.
                    int inputIndex;
                    while ((inputIndex = encoder.dequeueInputBuffer(500L)) < 0) {
                        recorder.drainEncoder();
                    }
                    MediaCodec endEncoder = recorder.encoder;
                    Checks.checkNotNull(endEncoder);
                    // Flag 4 marks the end of the stream
                    endEncoder.queueInputBuffer(inputIndex, 0, 0, recorder.totalBytes, 4);
                    recorder.drainEncoder();
                    return;
                }
            case 4:
                {
                    VideoRecorder videoRecorder = (VideoRecorder) target;
                    // The new state is stored before the comparison, so it is recorded even when
                    // unchanged.
                    int previousState = videoRecorder.sourceState;
                    videoRecorder.sourceState = value;
                    if (previousState != value) {
                        AppLogger.debug("Recorder",
                                "Video source has transitioned to state: "
                                .concat(androidx.datastore.preferences.protobuf.f_2.z(value)));
                        if (value == 3) {
                            // State 3 with no current surface: any pending source timeout is
                            // cancelled and discarded, then requestReset(false) runs.
                            if (videoRecorder.currentSurface == null) {
                                TimeoutTask timeoutTask = videoRecorder.sourceTimeoutTask;
                                if (timeoutTask != null) {
                                    if (!timeoutTask.cancelled) {
                                        timeoutTask.cancelled = true;
                                        Future future = timeoutTask.future;
                                        if (future != null) {
                                            // cancel(false) does not interrupt a task that is
                                            // already running; the cancelled flag is set first and
                                            // the future is dropped afterwards.
                                            future.cancel(false);
                                            timeoutTask.future = null;
                                        }
                                    }
                                    videoRecorder.sourceTimeoutTask = null;
                                }
                                videoRecorder.requestReset(false);
                            } else {
                                // With a surface in use, the reset is only flagged, and an
                                // unfinished current recording is reported with error code 4.
                                videoRecorder.needsReset = true;
                                ActiveRecording recording = videoRecorder.currentRecording;
                                if (recording != null && !recording.finished) {
                                    videoRecorder.onRecordingError(recording, 4, null);
                                }
                            }
                        } else if (value == 2) {
                            Future nonStreamingTimeout = videoRecorder.nonStreamingTimeout;
                            // Future.cancel returns false when the timeout already ran or was
                            // cancelled, so the encoder is notified only if the timeout was still
                            // pending and a video encoder exists.
                            if (nonStreamingTimeout != null && nonStreamingTimeout.cancel(false)) {
                                MediaEncoder videoEncoder = videoRecorder.videoEncoder;
                                if (videoEncoder != null) {
                                    VideoRecorder.notifySourceStopped(videoEncoder);
                                }
                            }
                        }
                    } else {
                        AppLogger.debug("Recorder",
                                "Video source transitions to the same state: "
                                .concat(androidx.datastore.preferences.protobuf.f_2.z(value)));
                    }
                    return;
                }
            case 5:
                {
                    PlaybackController controller = (PlaybackController) target;
                    // slots[value] must exist, or ArrayIndexOutOfBoundsException is thrown before
                    // any event is sent.
                    int type = controller.slots[value].info.type;
                    EventDispatcher dispatcher = controller.analytics;
                    dispatcher.send(dispatcher.eventTime(), 1033, new EventAction(14));
                    return;
                }
            case 6:
                {
                    AudioStreamBuffer stream = (AudioStreamBuffer) target;
                    int previousSize = stream.bufferSize;
                    // The comparison uses the requested value, not the rounded one, so a request
                    // that rounds to the current size still rewrites it and logs.
                    if (previousSize != value) {
                        int frameSize = stream.frameSize;
                        // Round down to a whole number of frames
                        stream.bufferSize = value / frameSize * frameSize;
                        AppLogger.debug("BufferedAudioStream",
                                Strings.builder(previousSize, "Update buffer size from ", " to ").append(stream.bufferSize).toString());
                    }
                    return;
                }
            case 9:
                {
                    InputCallback callback = (InputCallback) target;
                    // After a reset the frame is only logged, and its index is not queued.
                    boolean reset = callback.reset;
                    MediaEncoder encoder = callback.encoder;
                    if (reset) {
                        AppLogger.warn(encoder.tag, "Receives input frame after codec is reset.");
                    } else {
                        // Ordinals 0, 7 and 8 drop the index silently; ordinals 1 to 6 queue it
                        // and let processInputs consume the queue; any other ordinal throws.
                        switch (EnumSupport.ordinal(encoder.state)) {
                            case 0:
                            case 7:
                            case 8:
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                {
                                    encoder.inputQueue.offer(value);
                                    encoder.processInputs();
                                    break;
                                }
                            default:
                                throw new IllegalStateException("Unknown state: ".concat(Strings.stateName(encoder.state)));
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Fixes kind at 5, so run sends the analytics event for slot value; the boolean is not read.
     */
    public DispatchTask(PlaybackController target, int value, boolean ignored) {
        kind = 5;
        this.target = target;
        this.value = value;
    }

    /**
     * General constructor; the caller supplies kind, which must match the type of target.
     */
    public DispatchTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
