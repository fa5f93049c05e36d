// Stand-in for the Alipay SDK's global configuration under its obfuscated name.
package g3;

import java.util.Collections;
import java.util.List;

public final class a {
    /** Package names of the wallets an authorization may open. */
    public static final List<String> d = Collections.singletonList("com.eg.android.AlipayGphone");

    private static volatile String value = "";

    /** Keeps the configuration value the caller sets. */
    public static void a(String newValue) {
        value = newValue;
    }
}
