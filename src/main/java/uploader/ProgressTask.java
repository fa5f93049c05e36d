/*
 * Carries one upload progress update to whichever thread runs it; UploadProgressListener posts it
 * to the plugin's main-thread handler. Only kind 0 acts: it casts the owner to the plugin and the
 * payload to the key, then reads the plugin's event sink at run time, so an update whose listener
 * has cancelled by then is dropped.
 */
package uploader;

import util.MapUtils;

import io.flutter.plugin.common.EventChannel.EventSink;


import lang.KeyValuePair;

public final class ProgressTask implements Runnable {
    public final int kind;
    public final Object owner;  // UploaderPlugin (kind 0) or ProgressListener
    public final Object payload; // String key (kind 0) or UploadTask
    public final long bytesSent;
    public final long bytesTotal;

    public ProgressTask(Object owner, Object payload, long bytesSent, long bytesTotal, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.bytesSent = bytesSent;
        this.bytesTotal = bytesTotal;
    }

    @Override
    public final void run() {
        // A kind other than 0 matches no case, so run does nothing.
        switch (kind) {
            case 0: {
                // Sends {key, totalBytesSent, totalBytesExpectedToSend} to the progress event sink, if one listens
                UploaderPlugin plugin = (UploaderPlugin) owner;
                EventSink sink = plugin.eventSink;
                if (sink != null) {
                    String key = (String) payload;
                    // The two byte counts go into the map as longs, unconverted.
                    sink.success(MapUtils.mapOf(
                        new KeyValuePair("key", key),
                        new KeyValuePair("totalBytesSent", bytesSent),
                        new KeyValuePair("totalBytesExpectedToSend", bytesTotal)
                    ));
                }
                break;
            }
        }
    }
}
