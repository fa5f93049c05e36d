// Stand-in for the Alipay SDK's installed-wallet info under its obfuscated name.
package A;

import android.content.pm.PackageInfo;

public final class d_2 {
    public final PackageInfo b;

    public d_2(PackageInfo info) {
        this.b = info;
    }

    /** Whether the wallet cannot be launched for this request: it is disabled. */
    public boolean h(x3.b_2 bizContext) {
        return b.applicationInfo != null && !b.applicationInfo.enabled;
    }

    /** Whether this wallet version is blocked; the stand-in blocks none. */
    public boolean f() {
        return false;
    }
}
