// Stand-in for kotlin.Pair (final in kotlin-stdlib, so written here): the one pair class; the other pair names extend it.
package app.tuples;

/**
 * Equality here is by identity, since there is no equals or hashCode; kotlin.Pair, a data class,
 * compares by value.
 */
public class KeyValuePair {
    public final Object first;
    public final Object second;

    public KeyValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
