// Stand-in for a library internal that only dead code names: declaration only.
package toast;

public class ToastHolder {
    public Object target;
}
