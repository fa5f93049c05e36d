// Stand-in for kotlin.collections.MapsKt under its obfuscated name: mapOf, mapCapacity, toMap.
package K6;

import app.tuples.KeyValuePair;
import java.util.Map;

public class w_2 extends app.collections.MapUtils {
    public static Map v(KeyValuePair... pairs) {
        return mapOf(pairs);
    }

    /**
     * Kotlin's mapOf(pair) gives a read-only singleton map; this gives a mutable LinkedHashMap.
     */
    public static Map u(KeyValuePair pair) {
        return mapOf(pair);
    }

    public static int t(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }

    public static Map A(Iterable pairs) {
        return toMap(pairs);
    }
}
