// Stand-in for a library internal that only dead code names: declaration only.
package cache;

public class PrefetchHolder {
    public Object pendingValue;
    public Object pendingKey;
}
