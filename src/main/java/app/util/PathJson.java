/*
 * Summarises one file on disk as JSON for the final telemetry event. It checks the file's
 * existence and size, then reads every sample through MediaExtractor to fill per-track statistics.
 */
package app.util;

import android.media.MediaExtractor;

import app.recorder.TrackStats;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The stop-time report of one output file, for the telemetry's final event. */
public final class PathJson {
    private PathJson() {
    }

    /**
     * {path, exists, bytes} and, for a non-empty file, its tracks as TrackStats gives them (read
     * through MediaExtractor); a file that cannot be read gets "error" instead of "tracks".
     */
    public static JSONObject toJson(String path) {
        try {
            File file = new File(path);
            boolean exists = file.exists();
            // A missing file reports bytes -1 and an empty one 0. Neither is opened by the
            // extractor.
            long bytes = exists ? file.length() : -1L;
            JSONObject json = new JSONObject().put("path", path).put("exists", exists).put("bytes", bytes);
            if (bytes > 0L) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(path);
                    int count = extractor.getTrackCount();
                    TrackStats[] tracks = new TrackStats[count];
                    for (int index = 0; index < count; index++) {
                        tracks[index] = new TrackStats(extractor.getTrackFormat(index));
                        // Every track is selected, so the extractor yields samples from all of
                        // them rather than only one.
                        extractor.selectTrack(index);
                    }
                    // Samples come interleaved; each goes to the stats of its own track.
                    while (true) {
                        int track = extractor.getSampleTrackIndex();
                        // A negative track index means no samples remain.
                        if (track < 0) {
                            break;
                        }
                        tracks[track].addSample(extractor.getSampleTime());
                        extractor.advance();
                    }
                    JSONArray array = new JSONArray();
                    for (TrackStats stats : tracks) {
                        array.put(stats.toJson());
                    }
                    json.put("tracks", array);
                } catch (Exception e) {
                    // On a read failure, path, exists and bytes stay in the JSON and "tracks" is
                    // left out.
                    json.put("error", e.toString());
                } finally {
                    // The extractor is released on every path, success or failure.
                    extractor.release();
                }
            }
            return json;
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so callers need no checked handler.
            throw new IllegalStateException(e);
        }
    }
}
