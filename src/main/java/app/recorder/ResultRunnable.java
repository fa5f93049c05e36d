/*
 * Delivers one fixed reply to a Flutter method-channel result when run: kind 0 reports a
 * video-duration error, kind 1 succeeds with null, and any other kind, such as 2, answers not
 * implemented.
 */
package app.recorder;

import io.flutter.plugin.common.MethodChannel;

public final class ResultRunnable implements Runnable {
    public final MethodChannel.Result callback;

    public final int kind;

    public ResultRunnable(MethodChannel.Result callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MethodChannel.Result resultCallback = this.callback;
                resultCallback.error("VIDEO_DURATION", "Cannot read video duration", null);
                return;
            case 1:
                this.callback.success(null);
                return;
            default:
                this.callback.notImplemented();
                return;
        }
    }
}
