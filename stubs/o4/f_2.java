// Stand-in for a library internal that only dead code names: declaration only.
package o4;

public class f_2 {
    public Object a;
    public boolean b;
}
