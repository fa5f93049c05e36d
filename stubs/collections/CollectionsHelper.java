// Stand-in for a library internal that only dead code names: declaration only.
package collections;

public final class CollectionsHelper {
    public static java.util.List copyOf(Iterable items) {
        return null;
    }
}
