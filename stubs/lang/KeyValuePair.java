// Stand-in for kotlin.Pair under the name lang.KeyValuePair: extends app.tuples.KeyValuePair.
package lang;

public class KeyValuePair extends app.tuples.KeyValuePair {
    public KeyValuePair(Object first, Object second) {
        super(first, second);
    }
}
