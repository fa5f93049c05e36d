/*
 * Runnable that sends one compressVideo progress event, carrying the id and progress, to the
 * owning plugin's event sink.
 */
package app.recorder;

import app.collections.MapUtils;
import io.flutter.plugin.common.EventChannel.EventSink;
import app.tuples.KeyValuePair;

public final class ProgressReporter implements Runnable {
    public final RecorderPlugin owner;
    public final String id;
    public final float progress;

    public ProgressReporter(RecorderPlugin owner, String id, float progress) {
        this.owner = owner;
        this.id = id;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // The sink is read when run executes rather than at construction, and a null sink drops
        // this update without error.
        EventSink sink = owner.eventSink;
        if (sink != null) {
            KeyValuePair pair1 = new KeyValuePair("name", "compressVideo");
            KeyValuePair pair2 = new KeyValuePair("id", id);
            Float progressValue = progress;
            KeyValuePair pair3 = new KeyValuePair("progress", progressValue);
            sink.success(MapUtils.mapOf(new KeyValuePair[]{pair1, pair2, pair3}));
        }
    }
}
