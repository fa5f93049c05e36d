package app.recorder;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the recorder service. The callback registration methods declare no
 * RemoteException.
 */
public interface RecorderService extends IInterface {
    void registerCallback(RecorderListener callback);

    boolean isRecording() throws RemoteException;

    void unregisterCallback(RecorderListener callback);

    void startRecording(Intent intent) throws RemoteException;

    void stopRecording() throws RemoteException;
}
