// Stand-in for a library internal that only dead code names: declaration only.
package release;

public class ReleaseFlag {
    public boolean released;

    public void refresh() {
    }
}
