/*
 * Marks the owning PlatformVideoView as no longer playing when its MediaPlayer reaches the end of
 * the media, and logs the event.
 */
package app.dualcamera;

import android.media.MediaPlayer;
import android.util.Log;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final PlatformVideoView view;

    public CompletionListener(PlatformVideoView view) {
        this.view = view;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        PlatformVideoView pv = this.view;
        // After dispose the callback is ignored and the view's state is left untouched.
        if (pv.disposed) return;
        pv.playing = false;
        Log.d("NativeVideoPreview", "Playback completed viewId=" + pv.viewId);
    }
}
