// Stand-in for Flutter's ActivityPluginBinding under its obfuscated name (b = activity, a = addActivityResultListener, d(l) = removeActivityResultListener, field d = permission-result listeners): the class of the one binding the engine hands out.
package k;

import android.app.Activity;

public class p0_2 extends pluginbinding.ActivityPluginBinding {
    public p0_2(Activity activity) {
        super(activity);
    }
}
