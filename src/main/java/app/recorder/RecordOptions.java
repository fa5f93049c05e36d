package app.recorder;

import java.io.Serializable;

/**
 * Recording session options.
 *
 * @param uuid the identifier of the recording session
 * @param path the file path of the recording
 * @param camera whether the camera is enabled
 * @param microphone whether the microphone is enabled
 * @param duration the recording duration
 * @param reverse whether to reverse the recording
 * @param beauty whether the beauty filter is enabled
 * @param landscape whether the recording is in landscape
 * @param recordInternalAudio whether to record internal audio
 * @param width output video width
 * @param height output video height
 */
public final class RecordOptions implements Serializable {
    public final String uuid;
    public final String path;
    public final boolean camera;
    public final boolean microphone;
    public final int duration;
    public final boolean reverse;
    public final boolean beauty;
    public final boolean landscape;
    public final boolean recordInternalAudio;
    public final int width;
    public final int height;

    /**
     * Every argument is stored as given, and no value is checked or normalised.
     */
    public RecordOptions(
            String uuid,
            String path,
            boolean camera,
            boolean microphone,
            int duration,
            boolean reverse,
            boolean beauty,
            boolean landscape,
            boolean recordInternalAudio,
            int width,
            int height) {
        super();
        this.uuid = uuid;
        this.path = path;
        this.camera = camera;
        this.microphone = microphone;
        this.duration = duration;
        this.reverse = reverse;
        this.beauty = beauty;
        this.landscape = landscape;
        this.recordInternalAudio = recordInternalAudio;
        this.width = width;
        this.height = height;
    }

    /**
     * All eleven fields are compared. Any field added here must also go into hashCode and
     * toString.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecordOptions)) {
            return false;
        }
        RecordOptions that = (RecordOptions) other;
        if (!Z6.h_2.a(this.uuid, that.uuid)) return false;
        if (!Z6.h_2.a(this.path, that.path)) return false;
        if (this.camera != that.camera) return false;
        if (this.microphone != that.microphone) return false;
        if (this.duration != that.duration) return false;
        if (this.reverse != that.reverse) return false;
        if (this.beauty != that.beauty) return false;
        if (this.landscape != that.landscape) return false;
        if (this.recordInternalAudio != that.recordInternalAudio) return false;
        if (this.width != that.width) return false;
        return this.height == that.height;
    }

    public final int hashCode() {
        // uuid and path must be non-null here, since both are dereferenced.
        int result = uuid.hashCode();
        result = result * 31 + path.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = result * 31 + (camera ? 1231 : 1237);
        result = result * 31 + (microphone ? 1231 : 1237);
        // The arithmetic wraps on overflow, which is acceptable for a hash.
        result = result * 31 + duration;
        result = result * 31 + (reverse ? 1231 : 1237);
        result = result * 31 + (beauty ? 1231 : 1237);
        result = result * 31 + (landscape ? 1231 : 1237);
        result = result * 31 + (recordInternalAudio ? 1231 : 1237);
        result = result * 31 + width;
        result = result * 31 + height;
        return result;
    }

    /**
     * The output uses the prefix Options rather than the class name.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Options(uuid="); sb.append(this.uuid);
        sb.append(", path="); sb.append(this.path);
        sb.append(", camera="); sb.append(this.camera);
        sb.append(", microphone="); sb.append(this.microphone);
        sb.append(", duration="); sb.append(this.duration);
        sb.append(", reverse="); sb.append(this.reverse);
        sb.append(", beauty="); sb.append(this.beauty);
        sb.append(", landscape="); sb.append(this.landscape);
        sb.append(", recordInternalAudio="); sb.append(this.recordInternalAudio);
        sb.append(", width="); sb.append(this.width);
        sb.append(", height="); sb.append(String.valueOf(this.height));
        sb.append(")");
        return sb.toString();
    }
}
