/*
 * merge works in two passes. First it opens one MediaExtractor per track of every input and
 * registers each track's format with the muxer. Then it starts the muxer and keeps copying the
 * pending sample with the smallest timestamp across all tracks until every track is exhausted.
 * trackMap ties each extractor to its muxer track index, and tracks keeps the extractors so the
 * finally block can release them all. outputPath, inputPaths, trackMap, tracks and tag must all be
 * set before merge is called.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.ArrayMap;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Copies every track of the input files (an MP4 video and an MP4-container AAC audio) into one MP4
 * at outputPath, without re-encoding.
 */
public final class MediaMerger {
    public String outputPath;
    public String[] inputPaths;
    /** The muxer track each source track is written to. */
    public ArrayMap<MediaExtractor, Integer> trackMap;
    /** One extractor per source track, each with that track selected. */
    public ArrayList<MediaExtractor> tracks;
    public String tag;

    /** Writes outputPath; throws if an input cannot be read or the muxer fails. */
    public void merge() throws IOException {
        MediaMuxer muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            // The buffer starts at 1 MiB and is raised to the largest KEY_MAX_INPUT_SIZE any track
            // declares, so one buffer fits every sample.
            int bufferSize = 1024 * 1024;
            for (String path : inputPaths) {
                // A throwaway extractor only counts the tracks and is released at once.
                MediaExtractor probe = new MediaExtractor();
                int trackCount;
                try {
                    probe.setDataSource(path);
                    trackCount = probe.getTrackCount();
                } finally {
                    probe.release();
                }
                for (int track = 0; track < trackCount; track++) {
                    MediaExtractor extractor = new MediaExtractor();
                    // The extractor is added to tracks before setDataSource, so the finally block
                    // releases it even if opening the file throws.
                    tracks.add(extractor);
                    extractor.setDataSource(path);
                    extractor.selectTrack(track);
                    MediaFormat format = extractor.getTrackFormat(track);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                    // Every track must be added before start, since MediaMuxer rejects addTrack
                    // after it has started.
                    trackMap.put(extractor, muxer.addTrack(format));
                }
            }
            // With no tracks the muxer was never started, and this IOException reaches the caller
            // after the finally block releases the muxer.
            if (tracks.isEmpty()) {
                throw new IOException("No tracks to merge into " + outputPath);
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Samples go out in time order across the tracks: the earliest pending sample first. A
            // track ends when its extractor has no sample left (a negative time or read size).
            Set<MediaExtractor> ended = new HashSet<>();
            while (true) {
                MediaExtractor next = null;
                for (MediaExtractor extractor : tracks) {
                    long time = extractor.getSampleTime();
                    // Ties go to the extractor earlier in the list. Example: with video pending at
                    // 33333 us and audio at 21333 us, the audio sample is written first.
                    if (time >= 0 && !ended.contains(extractor) && (next == null || time < next.getSampleTime())) {
                        next = extractor;
                    }
                }
                if (next == null) {
                    break;
                }
                buffer.clear();
                int size = next.readSampleData(buffer, 0);
                if (size < 0) {
                    ended.add(next);
                    continue;
                }
                // Only the sync flag carries over, turned into the key-frame flag the muxer
                // expects; other sample flags are dropped.
                int flags = (next.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                // Timestamps are copied unchanged, so each input keeps its own timeline in the
                // output.
                info.set(0, size, next.getSampleTime(), flags);
                muxer.writeSampleData(trackMap.get(next), buffer, info);
                // advance moves this track to its next sample. At the end getSampleTime returns a
                // negative value, and the track drops out of the selection above.
                next.advance();
            }
            muxer.stop();
            Log.d(tag, "Merged " + tracks.size() + " tracks into " + outputPath);
        } finally {
            for (MediaExtractor extractor : tracks) {
                extractor.release();
            }
            muxer.release();
        }
    }
}
