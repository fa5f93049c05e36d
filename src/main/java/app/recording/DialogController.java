/*
 * Holds the activity, title and lazily made dialog for one progress dialog.
 */
package app.recording;

import android.app.Activity;
import android.os.Looper;

public final class DialogController {
    public final Activity activity;
    /**
     * Kind 0 on the main looper, so any message it receives hides the dialog on the UI thread.
     */
    public final CodecMessageHandler handler = new CodecMessageHandler(this, Looper.getMainLooper(), 0);
    public final String title;
    public AppProgressDialog dialog;

    public DialogController(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }
}
