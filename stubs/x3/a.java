// Stand-in for the Alipay SDK's registry of business contexts handed to the H5 page or the wallet, under its obfuscated name.
package x3;

import android.content.Intent;

import java.util.HashMap;

public final class a {
    /** Contexts handed to an H5 page, by trace id. */
    public static final HashMap<String, b_2> a = new HashMap<>();

    /** Contexts of wallet launches, by notify name. */
    public static final HashMap<String, b_2> b = new HashMap<>();

    /** Hands the context to the page the intent opens: kept here, its trace id put on the intent. */
    public static void b(b_2 bizContext, Intent intent) {
        a.put(bizContext.d, bizContext);
        intent.putExtra("bizContextId", bizContext.d);
    }
}
