/*
 * Sets an Android context on an AudioTrack builder through one static call.
 */
package app.recorder;

import android.content.Context;
import android.media.AudioTrack;

public abstract class AudioTrackHelper {
    public static void setBuilderContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }
}
