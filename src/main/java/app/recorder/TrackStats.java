/*
 * Collects statistics for one media track. The constructor copies format values from a
 * MediaFormat, and addSample() appends presentation timestamps in microseconds to an array that
 * grows as needed. toJson() reports the format values plus timing figures taken from a sorted copy
 * of those timestamps. A value missing from the format becomes 0, or -1 for the duration, and is
 * then left out of the JSON.
 */
package app.recorder;

import android.media.MediaFormat;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.StringsKt;

public final class TrackStats {

    public final String mime;

    public final boolean isVideo;

    public final int sampleRate;

    public final int channelCount;

    public final int width;

    public final int height;

    public final int frameRate;

    public final long durationUs;

    public int sampleCount;

    public long[] timestamps;

    public TrackStats(MediaFormat mediaFormat) {
        String string = mediaFormat.getString("mime");
        this.mime = string == null ? "" : string;
        this.isVideo = StringsKt.startsWith(this.mime, "video/", false);
        this.sampleRate = readInt(mediaFormat, "sample-rate");
        this.channelCount = readInt(mediaFormat, "channel-count");
        this.width = readInt(mediaFormat, "width");
        this.height = readInt(mediaFormat, "height");
        this.frameRate = readInt(mediaFormat, "frame-rate");
        // -1 marks an unknown duration, because toJson() reports the duration only when it is 0 or
        // more.
        this.durationUs = mediaFormat.containsKey("durationUs") ? mediaFormat.getLong("durationUs") : -1L;
        // The array starts with room for 1024 timestamps; sampleCount, not the array length, tells
        // how many slots are filled.
        this.timestamps = new long[1024];
    }

    public static int readInt(MediaFormat mediaFormat, String str) {
        if (mediaFormat.containsKey(str)) {
            return mediaFormat.getInteger(str);
        }
        return 0;
    }

    public final void addSample(long presentationTimeUs) {
        if (presentationTimeUs < 0) {
            return;
        }
        int count = this.sampleCount;
        long[] current = this.timestamps;
        // A negative timestamp is dropped and never counted. When the array is full it doubles, so
        // the 1025th sample grows it to 2048 slots.
        if (count == current.length) {
            long[] grown = Arrays.copyOf(current, current.length * 2);
            Z6.h_2.d(grown, "copyOf(...)");
            this.timestamps = grown;
        }
        long[] target = this.timestamps;
        int index = this.sampleCount;
        this.sampleCount = index + 1;
        target[index] = presentationTimeUs;
    }

    public final JSONObject toJson() throws JSONException {
        String kind;
        JSONObject json = new JSONObject();
        boolean video = this.isVideo;
        if (video) {
            kind = "video";
        } else if (StringsKt.startsWith(this.mime, "audio/", false)) {
            kind = "audio";
        } else {
            kind = "other";
        }
        JSONObject result = json.put("kind", kind).put("mime", this.mime).put("samples", this.sampleCount);
        int rate = this.sampleRate;
        if (rate > 0) {
            result.put("sample_rate", rate);
        }
        int channels = this.channelCount;
        if (channels > 0) {
            result.put("channels", channels);
        }
        int frameWidth = this.width;
        if (frameWidth > 0) {
            // Height is written whenever width is positive, even when height itself is 0.
            result.put("width", frameWidth).put("height", this.height);
        }
        if (this.frameRate > 0) {
            result.put("frame_rate", this.frameRate);
        }
        long duration = this.durationUs;
        if (duration >= 0) {
            result.put("container_duration_ms", duration / 1000);
        }
        int count = this.sampleCount;
        // With no samples, the timing fields are left out, because sorted[0] would not exist.
        if (count == 0) {
            Z6.h_2.b(result);
            return result;
        }
        // Sorting a copy measures gaps in timestamp order, whatever order the samples arrived in,
        // and leaves the stored array untouched.
        long[] sorted = Arrays.copyOf(this.timestamps, count);
        Z6.h_2.d(sorted, "copyOf(...)");
        if (sorted.length > 1) {
            Arrays.sort(sorted);
        }
        int total = this.sampleCount;
        long maxGap = 0;
        int gapsOver100 = 0;
        int gapsOver500 = 0;
        for (int index = 1; index < total; index++) {
            long gap = sorted[index] - sorted[index - 1];
            if (gap > maxGap) {
                maxGap = gap;
            }
            // Gaps are in microseconds and the thresholds are strict, so a gap of exactly 100000
            // does not count. For example, timestamps 0, 33333, 200000 and 800000 give gaps of
            // 33333, 166667 and 600000, which yield max_gap_ms 600, gaps_over_100ms 2,
            // gaps_over_500ms 1 and span_ms 800.
            if (gap > 100000) {
                gapsOver100++;
            }
            if (gap > 500000) {
                gapsOver500++;
            }
        }
        JSONObject withFirst = result.put("first_ms", sorted[0] / 1000);
        long microsPerMilli = 1000;
        // Division truncates to whole milliseconds, and a single sample gives span_ms and
        // max_gap_ms of 0.
        JSONObject complete = withFirst.put("last_ms", sorted[this.sampleCount - 1] / microsPerMilli).put("span_ms", (sorted[this.sampleCount - 1] - sorted[0]) / microsPerMilli).put("max_gap_ms", maxGap / microsPerMilli).put("gaps_over_100ms", gapsOver100).put("gaps_over_500ms", gapsOver500);
        Z6.h_2.d(complete, "put(...)");
        return complete;
    }
}
