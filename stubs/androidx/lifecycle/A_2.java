// Stand-in for an AndroidX internal that only dead code names: declaration only.
package androidx.lifecycle;

public class A_2 {
    public static Object k;
    public Object a_3;
    public Object f;

    public void i(Object value) {
    }
}
