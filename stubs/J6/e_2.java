// Stand-in for kotlin.Pair under its obfuscated name: extends app.tuples.KeyValuePair.
package J6;

public class e_2 extends app.tuples.KeyValuePair {
    public e_2(Object first, Object second) {
        super(first, second);
    }
}
