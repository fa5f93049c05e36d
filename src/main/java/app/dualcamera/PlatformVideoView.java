/*
 * Flutter platform view that shows a single video in a VideoView inside a FrameLayout, with a
 * MethodChannel whose name includes the view id. The constructor wires up PreparedListener,
 * ErrorListener and CompletionListener, which write back into this object's public fields: player,
 * prepared, playing, hasError and errorMessage. Those listeners and the player methods check
 * disposed first, so callbacks arriving after dispose leave the fields alone. playbackSpeed and
 * positionState hold requested values that PreparedListener applies once the player is ready.
 */
package app.dualcamera;

import player.PlayerState;
import text.Strings;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;
import kotlin.Unit;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public final class PlatformVideoView implements PlatformView {
    public final MethodChannel channel;
    public final FrameLayout container;
    public boolean disposed;
    public String errorMessage;
    public boolean hasError;
    public MediaPlayer player;
    public float playbackSpeed;
    public boolean playing;
    public final PlayerState positionState;
    public boolean prepared;
    public final VideoView videoView;
    public final int viewId;

    public PlatformVideoView(Context context, BinaryMessenger binaryMessenger, int viewId, String url) {
        Z6.h_2.e(context, "context");
        Z6.h_2.e(binaryMessenger, "binaryMessenger");
        this.viewId = viewId;
        this.container = new FrameLayout(context);
        VideoView videoView = new VideoView(context);
        this.videoView = videoView;
        // The view id is folded into the channel name, giving each view its own channel and
        // handler.
        this.channel = new MethodChannel(binaryMessenger, Strings.concat(viewId, "com.lusun.app/native_video_preview_"));
        this.playbackSpeed = 1.0f;
        // Its pendingPositionMs is the position PreparedListener seeks to after preparation.
        this.positionState = new PlayerState(2, (byte) 0);
        this.errorMessage = "";
        Log.d("NativeVideoPreview", "Created platform view viewId=" + viewId);
        this.container.setBackgroundColor(-16777216);
        this.container.addView(videoView, new FrameLayout.LayoutParams(-1, -1, 17));
        this.channel.setMethodCallHandler(new MultiCallback(1, this));
        if (this.disposed) {
            return;
        }
        // A null or empty URL leaves the view showing nothing; no listeners are attached, so
        // prepared stays false.
        if (url == null || url.length() == 0) {
            Log.w("NativeVideoPreview", "Video URL is empty viewId=" + viewId);
            return;
        }
        Log.d("NativeVideoPreview", "Preparing platform view viewId=" + viewId);
        // Listeners go on before the source is set, so the callbacks from that source reach them.
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path;
        // A bare path, or a file-scheme URI with a non-empty path, is loaded by path: a URI with
        // scheme file and path /data/a.mp4 passes just /data/a.mp4. Any other scheme, or a file
        // URI without a path, is handed over as a Uri.
        if ((scheme == null || scheme.length() == 0 || scheme.equals("file")) && (path = uri.getPath()) != null && path.length() != 0) {
            videoView.setVideoPath(path);
        } else {
            videoView.setVideoURI(uri);
        }
        videoView.requestFocus();
    }

    public final void applyPlaybackSpeed() {
        // player is set only by PreparedListener and cleared by dispose, so speed changes made
        // before preparation wait in playbackSpeed and are applied later.
        if (this.disposed || this.player == null) {
            return;
        }
        MediaPlayer mediaPlayer = this.player;
        Object result;
        try {
            // A setPlaybackParams failure is caught and logged rather than thrown to the caller.
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(this.playbackSpeed));
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = i3.d_2.i(e);
        }
        Throwable th = J6.g_2.a(result);
        if (th != null) {
            Log.w("NativeVideoPreview", "Setting playback speed failed viewId=" + this.viewId, th);
        }
    }

    // Releases the channel handler, listeners and playback resources once
    @Override
    public final void dispose() {
        if (this.disposed) {
            return;
        }
        // Set first, so a second dispose returns at once and late listener calls see the view as
        // gone.
        this.disposed = true;
        int id = this.viewId;
        Log.d("NativeVideoPreview", "Disposing platform view viewId=" + id);
        MethodChannel channel = this.channel;
        Object listenersResult = null;
        channel.setMethodCallHandler(null);
        this.playing = false;
        this.prepared = false;
        VideoView videoView = this.videoView;
        videoView.setOnPreparedListener(null);
        videoView.setOnErrorListener(null);
        videoView.setOnCompletionListener(null);
        MediaPlayer mediaPlayer = this.player;
        // Dropping the reference here makes applyPlaybackSpeed a no-op from now on.
        this.player = null;
        Object unit = Unit.INSTANCE;
        // Each teardown step has its own try block, so a failure in one is logged and the rest
        // still run.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(null);
            }
            if (mediaPlayer != null) {
                mediaPlayer.setOnErrorListener(null);
            }
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(null);
                listenersResult = unit;
            }
        } catch (Throwable e) {
            listenersResult = i3.d_2.i(e);
        }
        Throwable listenersError = J6.g_2.a(listenersResult);
        if (listenersError != null) {
            Log.w("NativeVideoPreview", "Clearing player listeners failed viewId=" + id, listenersError);
        }
        Object pauseResult;
        try {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            pauseResult = unit;
        } catch (Throwable e) {
            pauseResult = i3.d_2.i(e);
        }
        Throwable pauseError = J6.g_2.a(pauseResult);
        if (pauseError != null) {
            Log.w("NativeVideoPreview", "Pausing during dispose failed viewId=" + id, pauseError);
        }
        Object releaseResult = unit;
        try {
            // suspend releases the VideoView's underlying player.
            videoView.suspend();
        } catch (Throwable e) {
            releaseResult = i3.d_2.i(e);
        }
        Throwable releaseError = J6.g_2.a(releaseResult);
        if (releaseError != null) {
            Log.w("NativeVideoPreview", "Releasing during dispose failed viewId=" + id, releaseError);
        }
    }

    public final int getCurrentPosition() {
        if (this.prepared && !this.disposed) {
            Object position;
            try {
                position = this.videoView.getCurrentPosition();
            } catch (Throwable e) {
                position = i3.d_2.i(e);
            }
            // A read that throws is captured, and a captured value of type J6.f_2 counts as 0;
            // before preparation or after dispose the result is also 0.
            return ((Number) (position instanceof J6.f_2 ? 0 : position)).intValue();
        }
        return 0;
    }

    @Override
    public final View getView() {
        return this.container;
    }
}
