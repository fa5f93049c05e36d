package callbacks;

import app.media.SessionCallbacks;

/** The name RecorderPlugin gives the app's String callbacks; onResult is dispatch. */
public final class RecordingCallback extends SessionCallbacks {
    public RecordingCallback(int kind, L5.h_2 result) {
        super(kind, result);
    }

    public void onResult(String path) {
        dispatch(path);
    }
}
