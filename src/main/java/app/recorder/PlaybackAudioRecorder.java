/*
 * Captures the audio the device is playing through a MediaProjection playback-capture AudioRecord,
 * with an optional microphone AudioRecord, and prepares an AAC encoder whose output drainEncoder
 * writes into an MP4 muxer. The constructor sets everything up for 44.1 kHz mono 16-bit PCM. It
 * creates the writer thread but does not start it. drainEncoder adds the muxer track and starts
 * the muxer when the encoder reports its output format, and only after that writes samples.
 */
package app.recorder;

import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import app.camera.DispatchTask;
import compat.AudioCaptureCompat;
import logging.LogHolder;
import pool.BufferPool;
import records.LogSink;
import util.Checks;

public final class PlaybackAudioRecorder {
   public volatile boolean stopRequested;
   public final AudioRecord playbackRecorder;
   public AudioRecord micRecorder;
   public final MediaCodec encoder;
   public final MediaMuxer muxer;
   public final boolean includeMic;
   public Thread writerThread;
   public boolean running;
   /**
    * Stays -1 until the encoder reports its output format, and drainEncoder writes nothing while
    * it is negative.
    */
   public int audioTrackIndex = -1;

   public final BufferPool bufferPool = new BufferPool(4);


   public final AtomicLong sampleCount = new AtomicLong();
   public final AtomicLong byteCount = new AtomicLong();
   public final AtomicLong presentationTimeUs = new AtomicLong();
   public final AtomicLong encodedFrameCount = new AtomicLong();
   public final AtomicLong droppedFrameCount = new AtomicLong();
   public final AtomicLong bufferUnderrunCount = new AtomicLong();
   public final AtomicInteger playbackChunkCount = new AtomicInteger();
   public final AtomicInteger micChunkCount = new AtomicInteger();

   public long totalBytes;
   public long totalFrames;

   public PlaybackAudioRecorder(String outFile,
                                MediaProjection projection,
                                boolean includeMic) throws IOException {

      Checks.checkParameter(outFile, "outFile");

      this.includeMic = includeMic;
      muxer = new MediaMuxer(outFile, 0);


      LogHolder.instance.prepare();

      LogSink.record(outFile);

      final int sampleRate = 44100;
      int minBufferSize =
            AudioRecord.getMinBufferSize(
                  sampleRate,
                  AudioFormat.CHANNEL_IN_MONO,
                  AudioFormat.ENCODING_PCM_16BIT);
      // Doubles the platform minimum, so 3528 becomes 7056. Only the mic recorder and the writer
      // task receive this size.
      int bufferSize = minBufferSize * 2;
      // playback capture
      AudioFormat format =
            new AudioFormat.Builder()
                  .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                  .setSampleRate(sampleRate)
                  .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                  .build();

      AudioCaptureCompat.checkAvailable();
      // Builds the playback-capture config from the projection with the two usages added by the
      // compat helpers, then checks the result for null.
      AudioPlaybackCaptureConfiguration config =
            AudioCaptureCompat.addSecondUsage(
                  AudioCaptureCompat.addFirstUsage(
                        AudioCaptureCompat.newBuilder(projection)))
                  .build();
      Checks.checkExpression(config, "build(...)");

      playbackRecorder =
            new AudioRecord.Builder()
                  .setAudioFormat(format)
                  .setAudioPlaybackCaptureConfig(config)
                  .build();

      // mic capture
      if (this.includeMic) {
         // Created only when includeMic is set. Otherwise micRecorder stays null, so code that
         // reads it must check includeMic first.
         micRecorder =
               new AudioRecord(
                     MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                     sampleRate,
                     AudioFormat.CHANNEL_IN_MONO,
                     AudioFormat.ENCODING_PCM_16BIT,
                     bufferSize);
      }

      // encoder
      encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);

      MediaFormat format2 =
            MediaFormat.createAudioFormat(
                  MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1);
      Checks.checkExpression(format2, "createAudioFormat(...)");

      format2.setInteger(
            MediaFormat.KEY_AAC_PROFILE,
            MediaCodecInfo.CodecProfileLevel.AACObjectLC);
      format2.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
      format2.setInteger(
            MediaFormat.KEY_PCM_ENCODING,
            AudioFormat.ENCODING_PCM_16BIT);
      encoder.configure(
            format2,
            null,
            null,
            MediaCodec.CONFIGURE_FLAG_ENCODE);

      // The thread is constructed but not started, so whoever begins recording must start it.
      writerThread = new Thread(new DispatchTask(bufferSize, this, 1));
   }

   // ================= ENCODER =================

   public final void drainEncoder() {
      while (true) {
         MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
         // Waits at most 500 microseconds per dequeue, so each call drains whatever output is
         // ready without blocking for long.
         int index = encoder.dequeueOutputBuffer(info, 500);

         // The format change arrives before the first data buffer. The track must be added and the
         // muxer started here, because writeSampleData fails on a muxer that has not started.
         if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            audioTrackIndex =
                  muxer.addTrack(encoder.getOutputFormat());
            muxer.start();
            continue;
         }

         // Ends the drain when no output is ready, or when data arrives before a track exists, so
         // nothing is written to an unstarted muxer.
         if (index == MediaCodec.INFO_TRY_AGAIN_LATER ||
               audioTrackIndex < 0) {
            break;
         }
         ByteBuffer outputBuffer = encoder.getOutputBuffer(index);

         // codec config data is only written when it is empty
         if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 || info.size == 0) {
            muxer.writeSampleData(audioTrackIndex, outputBuffer, info);
         }

         // Each dequeued buffer must be handed back, or the encoder runs out of output buffers and
         // stalls.
         encoder.releaseOutputBuffer(index, false);
      }
   }

}
