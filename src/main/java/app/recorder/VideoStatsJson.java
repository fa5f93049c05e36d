package app.recorder;

import android.media.MediaRecorder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.functions.Function0;

/**
 * Builds a JSONObject of recording statistics: video_file_bytes, optional audio_file_bytes
 * and optional mic_max_amplitude (-1 when unavailable). JSONException propagates to the caller.
 */
public final class VideoStatsJson implements Function0 {

    public final ScreenRecorder recorder;
    /** Path to the video file. */
    public final String videoPath;
    /** Path to the audio file (if internal audio is available). */
    public final String audioPath;
    /** Whether the mic amplitude should be included in the stats. */
    public final boolean includeMic;

    public VideoStatsJson(String videoPath, ScreenRecorder recorder, String audioPath, boolean includeMic) {
        super();
        this.videoPath = videoPath;
        this.recorder = recorder;
        this.audioPath = audioPath;
        this.includeMic = includeMic;
    }

    @Override
    public final Object invoke() {
        try {
            JSONObject json = new JSONObject()
                    .put("video_file_bytes", new File(videoPath).length());
            // Whether the audio size is included depends on canUseInternalAudio, not on audioPath.
            if (recorder.canUseInternalAudio()) {
                json.put("audio_file_bytes", new File(audioPath).length());
            }
            if (includeMic) {
                int amplitude;
                try {
                    MediaRecorder mr = recorder.mediaRecorder;
                    // getMaxAmplitude reports the peak since its previous call, so each build
                    // consumes the reading. -1 stands for no recorder or a failed read, such as a
                    // read before an audio source is set.
                    amplitude = mr != null ? mr.getMaxAmplitude() : -1;
                } catch (Exception e) {
                    amplitude = -1;
                }
                json.put("mic_max_amplitude", amplitude);
            }
            return json;
        } catch (JSONException e) {
            // rethrow never returns. The throw only satisfies the compiler, and the original
            // JSONException reaches the caller unwrapped.
            throw rethrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
