/*
 * Client side of the status callback: onStatus packs the interface descriptor and a string into a
 * parcel and sends it as transaction 1 over the remote binder, which must be set before any call.
 */
package app.recorder;

import android.os.IBinder;
import android.os.Parcel;

public final class CallbackProxy implements RecorderCallback {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onStatus(String name) {
        try {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.lusun.app.recorder.lusun_recorder.ILSRecorderServiceCallback");
                parcel.writeString(name);
                // Flag 1 makes the call one-way, so no reply parcel is passed and the caller does
                // not wait for the receiver.
                this.remote.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
