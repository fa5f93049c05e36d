/*
 * Keeps at most one OrientationListener alive, tied to the sink Dart is currently listening on.
 * onListen replaces any earlier listener and onCancel disables and drops it.
 */
package app.dualcamera;

import android.content.Context;

import io.flutter.plugin.common.EventChannel;

/**
 * Stream handler of the orientation events: while Dart listens, an OrientationListener sends
 * "portrait" or "landscape" to the sink whenever the value changes.
 */
public final class OrientationStreamHandler implements EventChannel.StreamHandler {
    public final Context context;
    /** The last orientation sent. */
    public String lastOrientation;
    public OrientationListener listener;

    public OrientationStreamHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        // A repeated listen first disables the old listener, so two listeners never send events at
        // once.
        if (listener != null) {
            listener.disable();
        }
        listener = new OrientationListener(this, events, context);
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
