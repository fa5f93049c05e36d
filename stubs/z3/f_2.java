// Stand-in for CoroutineContext.plus under its obfuscated name: delegates to kotlin-stdlib.
package z3;

import kotlin.coroutines.CoroutineContext;

public class f_2 {
    public static CoroutineContext q(CoroutineContext first, CoroutineContext second) {
        return first.plus(second);
    }
}
