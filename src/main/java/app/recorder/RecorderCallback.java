/*
 * Declares a binder interface whose single method, onStatus, receives a status string.
 */
package app.recorder;

import android.os.IInterface;

public interface RecorderCallback extends IInterface {
    void onStatus(String status);
}
