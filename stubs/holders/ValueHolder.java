// Stand-in for a library internal that only dead code names: declaration only.
package holders;

public class ValueHolder {
    public Object value;
}
