// Stand-in for Flutter's PluginRegistry.ActivityResultListener under its obfuscated name (a = onActivityResult).
package j6;

import android.content.Intent;

public interface q_2 {
    /** Returns whether this listener handled the result. */
    boolean a(int requestCode, int resultCode, Intent data);
}
