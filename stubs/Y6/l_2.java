// Stand-in for kotlin.jvm.functions.Function1 under its obfuscated name: implementers write a(Object); invoke(Object) calls it.
package Y6;

import kotlin.jvm.functions.Function1;

public interface l_2 extends Function1 {
    Object a(Object value);

    @Override
    default Object invoke(Object value) {
        return a(value);
    }
}
