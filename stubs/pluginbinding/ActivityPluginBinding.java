// Stand-in for Flutter's ActivityPluginBinding: the host activity and its activity-result and permission-result listeners. k.p0_2 extends it.
package pluginbinding;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;

public class ActivityPluginBinding {
    public final Activity activity;
    /** The activity again, under the obfuscated field name. */
    public final Activity b;
    /** The permission-result listeners; plugins add to and remove from it directly. */
    public final HashSet<RequestPermissionsResultListener> d = new HashSet<>();
    private final HashSet<j6.q_2> activityResultListeners = new HashSet<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
        this.b = activity;
    }

    /** addActivityResultListener. */
    public void a(j6.q_2 listener) {
        activityResultListeners.add(listener);
    }

    /** removeActivityResultListener. */
    public void d(j6.q_2 listener) {
        activityResultListeners.remove(listener);
    }

    /** Hands the result to every listener; true if one of them handled it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (j6.q_2 listener : new ArrayList<>(activityResultListeners)) {
            handled = listener.a(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    /** Hands the result to every listener; true if one of them handled it. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (RequestPermissionsResultListener listener : new ArrayList<>(d)) {
            handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }
}
