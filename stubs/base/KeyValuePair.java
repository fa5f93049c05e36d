// Stand-in for kotlin.Pair under the name base.KeyValuePair: extends app.tuples.KeyValuePair.
package base;

public class KeyValuePair extends app.tuples.KeyValuePair {
    public KeyValuePair(Object first, Object second) {
        super(first, second);
    }
}
