// Stand-in for kotlin.Lazy under the name base.LazyValue: extends app.core.LazyValue.
package base;

import kotlin.jvm.functions.Function0;

public class LazyValue<T> extends app.core.LazyValue<T> {
    public LazyValue(Function0<? extends T> initializer) {
        super(initializer);
    }
}
