// Stand-in for kotlin.collections.EmptySet: hands out kotlin-stdlib's emptySet().
package collections;

import java.util.Set;

public class EmptySetHolder {
    public static final Set INSTANCE = kotlin.collections.SetsKt.emptySet();
}
