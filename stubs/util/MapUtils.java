// Stand-in for kotlin.collections.mapOf under the name util.MapUtils: extends app.collections.MapUtils.
package util;

public class MapUtils extends app.collections.MapUtils {
}
