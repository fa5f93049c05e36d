/*
 * Records a MediaPlayer error on the owning PlatformVideoView: logs it, clears playing and
 * prepared, and sets hasError with an error message built from what and extra.
 */
package app.dualcamera;

import android.media.MediaPlayer;
import android.util.Log;

import text.Strings;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final PlatformVideoView view;

    public ErrorListener(PlatformVideoView view) {
        this.view = view;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        PlatformVideoView pv = this.view;
        if (pv.disposed) return true;
        StringBuilder sb = new StringBuilder("Playback failed viewId=");
        Strings.append(sb, pv.viewId, " what=", what, " extra=");
        Log.e("NativeVideoPreview", sb.append(extra).toString());
        pv.playing = false;
        pv.prepared = false;
        pv.hasError = true;
        pv.errorMessage = androidx.datastore.preferences.protobuf.f_2.l("what=", what, extra, " extra=");
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener, also when the view is disposed.
        return true;
    }
}
