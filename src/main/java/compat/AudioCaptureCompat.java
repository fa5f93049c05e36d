/*
 * Wraps the playback-capture API so a caller builds an AudioPlaybackCaptureConfiguration in steps:
 * check the API level, make a builder over a MediaProjection, then add the two matching usages.
 * Each builder step returns the same builder, so the steps chain, and nothing here calls build().
 */
package compat;

import android.media.AudioAttributes;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.projection.MediaProjection;
import android.os.Build;

/**
 * The API 29 playback-capture calls PlaybackAudioRecorder makes: a configuration builder over the
 * projection that captures media and game audio.
 */
public final class AudioCaptureCompat {
    private AudioCaptureCompat() {
    }

    /** Playback capture exists from API 29 (ScreenRecorder only records internal audio there). */
    public static void checkAvailable() {
        // Must run before newBuilder, because AudioPlaybackCaptureConfiguration is absent below
        // API 29 and the builder calls cannot work there.
        if (Build.VERSION.SDK_INT < 29) {
            throw new UnsupportedOperationException("Playback capture needs API 29");
        }
    }

    public static AudioPlaybackCaptureConfiguration.Builder newBuilder(MediaProjection projection) {
        return new AudioPlaybackCaptureConfiguration.Builder(projection);
    }

    /**
     * Only audio whose usage matches an added usage is captured; without at least one usage the
     * builder has nothing to match.
     */
    public static AudioPlaybackCaptureConfiguration.Builder addFirstUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
    }

    public static AudioPlaybackCaptureConfiguration.Builder addSecondUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(AudioAttributes.USAGE_GAME);
    }
}
