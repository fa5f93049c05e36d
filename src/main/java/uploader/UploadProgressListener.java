/*
 * Receives sent and total byte counts as boxed Longs from an upload callback. It forwards each
 * pair, with its key, to the plugin's main-thread handler as a kind 0 ProgressTask.
 */
package uploader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UploadProgressListener implements Function2 {
    public final UploaderPlugin plugin;
    public final String key;

    public UploadProgressListener(UploaderPlugin plugin, String key) {
        this.plugin = plugin;
        this.key = key;
    }

    @Override
    public final Object invoke(Object sent, Object total) {
        // Both arguments must be non-null Longs, or the cast and unboxing throw.
        long bytesSent = (Long) sent;
        long bytesTotal = (Long) total;
        UploaderPlugin uploaderPlugin = this.plugin;
        uploaderPlugin.mainHandler.post(new ProgressTask(uploaderPlugin, this.key, bytesSent, bytesTotal, 0));
        return Unit.INSTANCE;
    }
}
