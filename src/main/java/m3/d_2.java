package m3;

import android.content.Context;

import app.dualcamera.OrientationListener;

/**
 * Stream handler of the orientation events: while Dart listens, an OrientationListener sends
 * "portrait" or "landscape" to the sink whenever the value changes. c is the Context, b the last
 * orientation sent.
 */
public final class d_2 implements j6.j_2 {
    public final Context c;
    public String b;
    public OrientationListener listener;

    public d_2(Context context) {
        this.c = context;
    }

    // onListen
    @Override
    public final void l(Object arguments, j6.i_2 events) {
        if (listener != null) {
            listener.disable();
        }
        listener = new OrientationListener(this, events, c);
        listener.enable();
    }

    // onCancel
    @Override
    public final void h() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
    }
}
