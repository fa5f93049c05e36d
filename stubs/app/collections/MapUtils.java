// Stand-in for kotlin.collections.mapOf/toMap over the pair stand-ins: an insertion-ordered LinkedHashMap, as mapOf gives.
package app.collections;

import app.tuples.KeyValuePair;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtils {
    public static Map mapOf(KeyValuePair... pairs) {
        LinkedHashMap map = new LinkedHashMap(kotlin.collections.MapsKt.mapCapacity(pairs.length));
        for (KeyValuePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /**
     * Always a mutable LinkedHashMap here; Kotlin's toMap gives an empty map for no pairs and a
     * singleton map for one.
     */
    public static Map toMap(Iterable pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Object pair : pairs) {
            map.put(((KeyValuePair) pair).first, ((KeyValuePair) pair).second);
        }
        return map;
    }
}
