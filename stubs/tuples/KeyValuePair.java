// Stand-in for kotlin.Pair under the name tuples.KeyValuePair: extends app.tuples.KeyValuePair.
package tuples;

public class KeyValuePair extends app.tuples.KeyValuePair {
    public KeyValuePair(Object first, Object second) {
        super(first, second);
    }
}
