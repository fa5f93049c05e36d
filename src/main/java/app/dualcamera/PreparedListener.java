/*
 * Handles the VideoView's prepared callback: publishes the player on the PlatformVideoView and
 * clears any earlier error. It then applies volume, speed and the pending position, and starts
 * playback if playing was already requested.
 */
package app.dualcamera;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.VideoView;

import app.camera.task.MessageFormat;
import kotlin.Unit;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlatformVideoView view;

    public PreparedListener(PlatformVideoView view) {
        this.view = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        Z6.h_2.e(mp, "mediaPlayer");
        PlatformVideoView pv = this.view;
        // Preparation finished after dispose, so only this player's callbacks are cleared and no
        // field is written.
        if (pv.disposed) {
            Object result;
            try {
                mp.setOnPreparedListener(null);
                mp.setOnErrorListener(null);
                mp.setOnCompletionListener(null);
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = i3.d_2.i(e);
            }
            Throwable error = J6.g_2.a(result);
            if (error != null) {
                Log.w("NativeVideoPreview", "Clearing late callbacks failed viewId=" + pv.viewId, error);
            }
            return;
        }
        pv.player = mp;
        pv.prepared = true;
        pv.hasError = false;
        pv.errorMessage = "";
        int position = pv.positionState.pendingPositionMs;
        // The seek target is at least 1 ms: a pending 0 or negative value becomes 1.
        if (position < 1) {
            position = 1;
        }
        boolean playing = pv.playing;
        Log.d("NativeVideoPreview", MessageFormat.builderOf("Prepared platform view viewId=", pv.viewId, " restorePositionMs=", position, " shouldPlay=") + playing);
        mp.setVolume(1.0f, 1.0f);
        // Must follow the assignment of pv.player, since applyPlaybackSpeed does nothing while
        // player is null.
        pv.applyPlaybackSpeed();
        VideoView vv = pv.videoView;
        vv.seekTo(position);
        if (pv.playing) {
            vv.start();
        }
    }
}
