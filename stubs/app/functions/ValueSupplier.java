// Stand-in for kotlin.jvm.functions.Function0 under the name app.functions.ValueSupplier: implementers write get(); invoke() calls it.
package app.functions;

import kotlin.jvm.functions.Function0;

public interface ValueSupplier extends Function0 {
    Object get();

    @Override
    default Object invoke() {
        return get();
    }
}
