// Stand-in for a library internal that only dead code names: declaration only.
package core;

public class KeyValuePair {
    public Object key;
}
