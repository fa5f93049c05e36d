// Stand-in for kotlin.collections.listOf: delegates to kotlin-stdlib.
package app.collections;

import java.util.List;

public class ListUtils {
    public static List listOf(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    public static List listOf(Object[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
