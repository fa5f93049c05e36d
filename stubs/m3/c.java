// Stand-in for the Alipay SDK's dynamic configuration singleton under its obfuscated name: nothing is downloaded, so it holds no entries.
package m3;

import java.util.ArrayList;

public final class c {
    private static final c INSTANCE = new c();

    /** Wallet launch entries from the dynamic configuration. */
    public final ArrayList<Object> x = new ArrayList<>();

    public static c g() {
        return INSTANCE;
    }
}
