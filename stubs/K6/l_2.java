// Stand-in for kotlin.collections.CollectionsKt (arrayListOf, lastIndex, throwIndexOverflow) under its obfuscated name: delegates to kotlin-stdlib.
package K6;

import java.util.ArrayList;
import java.util.List;

public class l_2 {
    public static ArrayList p(Object[] elements) {
        return kotlin.collections.CollectionsKt.arrayListOf(elements);
    }

    public static int q(List list) {
        return kotlin.collections.CollectionsKt.getLastIndex(list);
    }

    public static void u() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }
}
