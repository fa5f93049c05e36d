// Stand-in for the Alipay SDK's utilities under their obfuscated name: random ids and the installed-wallet lookup.
package P;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.SecureRandom;
import java.util.List;

public final class g_2 {
    private static final String ID_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random id of the given length. */
    public static String c(int length) {
        StringBuilder id = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    /** The first of the wallets that is installed, or null when none is. */
    public static A.d_2 a(x3.b_2 bizContext, Activity activity, List<?> wallets) {
        PackageManager packageManager = activity.getPackageManager();
        for (Object wallet : wallets) {
            try {
                PackageInfo info = packageManager.getPackageInfo(String.valueOf(wallet), 0);
                return new A.d_2(info);
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // Try the next one.
            }
        }
        return null;
    }
}
