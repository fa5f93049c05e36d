/*
 * Client side of the recorder service: each method writes the descriptor and its arguments to a
 * fresh parcel, sends a blocking transaction over remote, rethrows any exception the service wrote
 * into the reply, and recycles both parcels. Codes are 1 register, 2 unregister, 3 isRecording, 4
 * stopRecording and 5 startRecording; remote must be set before any call.
 */
package app.recorder;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RecorderServiceProxy implements RecorderService {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void registerCallback(RecorderCallback callback) {
        try {
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.lusun.app.recorder.lusun_recorder.ILSRecorderService");
                // Sends the callback's binder, so the service can call onStatus back across
                // processes.
                parcel.writeStrongInterface(callback);
                this.remote.transact(1, parcel, reply, 0);
                // Turns an exception recorded by the service into a throw here; rethrow then
                // passes it on although this method declares none.
                reply.readException();
            } finally {
                // Both parcels are recycled on every path, including when transact or
                // readException throws.
                reply.recycle();
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean isRecording() throws RemoteException {
        boolean _result;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.lusun.app.recorder.lusun_recorder.ILSRecorderService");
            this.remote.transact(3, parcel, reply, 0);
            reply.readException();
            // The service answers with an int; any nonzero value, not only 1, reads as true.
            _result = reply.readInt() != 0;
            return _result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void unregisterCallback(RecorderCallback callback) {
        try {
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.lusun.app.recorder.lusun_recorder.ILSRecorderService");
                parcel.writeStrongInterface(callback);
                this.remote.transact(2, parcel, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void startRecording(Intent intent) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.lusun.app.recorder.lusun_recorder.ILSRecorderService");
            // A 1 ahead of the Intent's fields flags it as non-null; intent itself must not be
            // null, since writeToParcel is called on it.
            parcel.writeInt(1);
            intent.writeToParcel(parcel, 0);
            this.remote.transact(5, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void stopRecording() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.lusun.app.recorder.lusun_recorder.ILSRecorderService");
            // No arguments are sent, but a reply is still awaited so errors come back through
            // readException.
            this.remote.transact(4, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    // Rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
