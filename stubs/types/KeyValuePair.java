// Stand-in for kotlin.Pair under the name types.KeyValuePair: extends app.tuples.KeyValuePair.
package types;

public class KeyValuePair extends app.tuples.KeyValuePair {
    public KeyValuePair(Object first, Object second) {
        super(first, second);
    }
}
