// Stand-in for kotlin.jvm.functions.Function0 under its obfuscated name: implementers write c(); invoke() calls it.
package Y6;

import kotlin.jvm.functions.Function0;

public interface a extends Function0 {
    Object c();

    @Override
    default Object invoke() {
        return c();
    }
}
