// Stand-in for an AndroidX internal that only dead code names: declaration only.
package F3;

public class B_2 {
    public B_2(int maxPoolSize, int kind) {
    }

    public Object b() {
        return null;
    }

    public boolean l(Object instance) {
        return false;
    }
}
