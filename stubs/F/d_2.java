// Stand-in for kotlin.collections.listOf(element) under its obfuscated name: extends app.collections.ListUtils.
package F;

import java.util.List;

public class d_2 extends app.collections.ListUtils {
    public static List k(Object element) {
        return listOf(element);
    }
}
