/*
 * Receiving side of the status callback: onTransact checks the descriptor, decodes transaction 1
 * into onStatus, and onStatus forwards the string to the owning plugin's event sink as a one-entry
 * map under the key "name".
 */
package app.recorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import collections.MapUtils;
import io.flutter.plugin.common.EventChannel.EventSink;
import tuples.KeyValuePair;

public final class CallbackStub extends Binder implements RecorderCallback {
    public final RecorderPlugin owner;

    public CallbackStub(RecorderPlugin owner) {
        // Registering under the descriptor lets a same-process queryLocalInterface return this
        // object directly instead of a proxy.
        attachInterface(this, "com.lusun.app.recorder.lusun_recorder.ILSRecorderServiceCallback");
        this.owner = owner;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void onStatus(String state) {
        EventSink eventSink = this.owner.eventSink;
        // With no sink listening, the status is dropped rather than queued.
        if (eventSink != null) {
            eventSink.success(MapUtils.mapOf((new KeyValuePair("name", state))));
        }
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only codes in the call range carry an interface token to check; code 1598968902 is
        // answered below by writing the descriptor into the reply.
        if (code >= 1 && code <= 0xffffff) {
            data.enforceInterface("com.lusun.app.recorder.lusun_recorder.ILSRecorderServiceCallback");
        }
        if (code == 1598968902) {
            reply.writeString("com.lusun.app.recorder.lusun_recorder.ILSRecorderServiceCallback");
            return true;
        }
        if (code == 1) {
            this.onStatus(data.readString());
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
