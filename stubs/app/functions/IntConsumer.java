// Stand-in for kotlin.jvm.functions.Function1 under the name app.functions.IntConsumer: implementers write accept(Object); invoke(Object) calls it.
package app.functions;

import kotlin.jvm.functions.Function1;

public interface IntConsumer extends Function1 {
    Object accept(Object value);

    @Override
    default Object invoke(Object value) {
        return accept(value);
    }
}
