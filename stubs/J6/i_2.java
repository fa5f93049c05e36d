// Stand-in for kotlin's SynchronizedLazyImpl (by lazy) under its obfuscated name: extends app.core.LazyValue.
package J6;

import kotlin.jvm.functions.Function0;

public class i_2<T> extends app.core.LazyValue<T> {
    public i_2(Function0<? extends T> initializer) {
        super(initializer);
    }
}
