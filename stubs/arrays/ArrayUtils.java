// Stand-in for kotlin.collections.ArraysKt.first(array): delegates to kotlin-stdlib.
package arrays;

public class ArrayUtils {
    public static Object first(Object[] array) {
        return kotlin.collections.ArraysKt.first(array);
    }
}
