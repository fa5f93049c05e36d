// Stand-in for androidx.core ContextCompat.checkSelfPermission: asks the Context for this process.
package util;

import android.content.Context;
import android.os.Process;

public class Permissions {
    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
