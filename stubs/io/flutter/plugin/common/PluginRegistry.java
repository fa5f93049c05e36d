// Stand-in for Flutter's PluginRegistry: only its listener interfaces, for activity and permission results.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        /** Returns whether this listener handled the result. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        /** Returns whether this listener handled the result. */
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
