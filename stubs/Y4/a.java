// Stand-in for a Google Play services internal that only dead code names: declaration only.
package Y4;

public interface a {
    void a(e_2 task);
}
