// Stand-in for kotlin.collections.mapOf under the name collections.MapUtils: extends app.collections.MapUtils.
package collections;

public class MapUtils extends app.collections.MapUtils {
}
