// Stand-in for kotlin.collections.CollectionsKt (first, intersect, toCollection) under its obfuscated name: delegates to kotlin-stdlib.
package K6;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class k_2 {
    public static Object E(List list) {
        return kotlin.collections.CollectionsKt.first(list);
    }

    public static Set H(Iterable first, Iterable other) {
        return kotlin.collections.CollectionsKt.intersect(first, other);
    }

    public static Collection S(Iterable source, Collection destination) {
        return kotlin.collections.CollectionsKt.toCollection(source, destination);
    }
}
