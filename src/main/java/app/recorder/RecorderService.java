package app.recorder;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the recorder service. The callback registration methods declare no
 * RemoteException.
 */
public interface RecorderService extends IInterface {
    void registerCallback(RecorderCallback callback);

    boolean isRecording() throws RemoteException;

    void unregisterCallback(RecorderCallback callback);

    void startRecording(Intent intent) throws RemoteException;

    void stopRecording() throws RemoteException;

    /**
     * Transaction 4 under the name RecorderPlugin calls it by: RecorderServiceStub renews the
     * foreground notification there, with the camera type when the camera is granted.
     */
    default void enableCameraForegroundService() throws RemoteException {
        stopRecording();
    }
}
