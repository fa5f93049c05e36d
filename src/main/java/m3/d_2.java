package m3;

import android.content.Context;

import app.dualcamera.OrientationListener;

import io.flutter.plugin.common.EventChannel;

/**
 * Stream handler of the orientation events: while Dart listens, an OrientationListener sends
 * "portrait" or "landscape" to the sink whenever the value changes. c is the Context, b the last
 * orientation sent.
 */
public final class d_2 implements EventChannel.StreamHandler {
    public final Context c;
    public String b;
    public OrientationListener listener;

    public d_2(Context context) {
        this.c = context;
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        if (listener != null) {
            listener.disable();
        }
        listener = new OrientationListener(this, events, c);
        listener.enable();
    }

    @Override
    public final void onCancel(Object arguments) {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
    }
}
