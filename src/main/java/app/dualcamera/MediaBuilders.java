/*
 * Static one-line wrappers over Android media and window APIs: TrackChangeEvent.Builder setters,
 * NetworkEvent.Builder and MediaRecorder construction, and WindowInsets rounded-corner lookups.
 * All of these platform APIs need API level 31 or later, so callers must check the level before
 * calling them.
 */
package app.dualcamera;

import android.content.Context;
import android.media.MediaRecorder;
import android.media.metrics.NetworkEvent;
import android.media.metrics.TrackChangeEvent;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class MediaBuilders {
    public static void setCodecName(TrackChangeEvent.Builder builder, String str) {
        builder.setCodecName(str);
    }

    public static RoundedCorner bottomLeftCorner(WindowInsets windowInsets) {
        // Position 3 is RoundedCorner.POSITION_BOTTOM_LEFT; the result is null when the display
        // has no rounded corner there.
        return windowInsets.getRoundedCorner(3);
    }

    public static void setHeight(TrackChangeEvent.Builder builder, int i) {
        builder.setHeight(i);
    }

    public static void setChannelCount(TrackChangeEvent.Builder builder, int i) {
        builder.setChannelCount(i);
    }

    public static MediaRecorder createRecorder(Context context) {
        // Uses the MediaRecorder constructor that takes a Context rather than the deprecated
        // no-argument one.
        return new MediaRecorder(context);
    }

    public static NetworkEvent.Builder createNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    /**
     * The int is the track type passed to the TrackChangeEvent.Builder constructor.
     */
    public static TrackChangeEvent.Builder createTrackChangeBuilder(int i) {
        return new TrackChangeEvent.Builder(i);
    }

    public static RoundedCorner topLeftCorner(WindowInsets windowInsets) {
        // Corner positions run 0 top-left, 1 top-right, 2 bottom-right and 3 bottom-left, matching
        // the RoundedCorner constants.
        return windowInsets.getRoundedCorner(0);
    }

    public static void setTrackStateOff(TrackChangeEvent.Builder builder) {
        // 0 is TrackChangeEvent.TRACK_STATE_OFF; setTrackStateActive uses 1, TRACK_STATE_ON.
        builder.setTrackState(0);
    }

    public static void setVideoFrameRate(TrackChangeEvent.Builder builder, float f) {
        builder.setVideoFrameRate(f);
    }

    public static void setTrackChangeReason(TrackChangeEvent.Builder builder, int i) {
        builder.setTrackChangeReason(i);
    }

    public static void setContainerMimeType(TrackChangeEvent.Builder builder, String str) {
        builder.setContainerMimeType(str);
    }

    public static RoundedCorner topRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(1);
    }

    public static void setTrackStateActive(TrackChangeEvent.Builder builder) {
        builder.setTrackState(1);
    }

    public static void setBitrate(TrackChangeEvent.Builder builder, int i) {
        builder.setBitrate(i);
    }

    public static void setSampleMimeType(TrackChangeEvent.Builder builder, String str) {
        builder.setSampleMimeType(str);
    }

    public static RoundedCorner bottomRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(2);
    }

    public static void setWidth(TrackChangeEvent.Builder builder, int i) {
        builder.setWidth(i);
    }
}
