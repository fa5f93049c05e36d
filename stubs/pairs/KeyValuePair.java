// Stand-in for kotlin.Pair under the name pairs.KeyValuePair: extends app.tuples.KeyValuePair.
package pairs;

public class KeyValuePair extends app.tuples.KeyValuePair {
    public KeyValuePair(Object first, Object second) {
        super(first, second);
    }
}
