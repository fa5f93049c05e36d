package app.recorder;

import org.json.JSONArray;

import app.util.PathJson;
import kotlin.jvm.functions.Function0;

/**
 * Lazily constructs a JSONArray with an entry for the video file path and, optionally,
 * one for the audio file path.
 */
public final class OptionsJsonBuilder implements Function0 {
    /** Whether to include the audio file path in the JSON array. */
    public final boolean includeAudio;
    /** Video file path; audio file path (included if includeAudio is true). */
    public final String path;
    public final String audioPath;

    public OptionsJsonBuilder(String path, String audioPath, boolean includeAudio) {
        super();
        this.path = path;
        this.includeAudio = includeAudio;
        this.audioPath = audioPath;
    }

    @Override
    public final Object invoke() {
        // Position 0 is always the video path. The audio path follows at position 1 only when
        // includeAudio is set, whatever audioPath holds.
        JSONArray array = new JSONArray();
        array.put(PathJson.toJson(this.path));
        if (this.includeAudio) {
            array.put(PathJson.toJson(this.audioPath));
        }
        return array;
    }
}
