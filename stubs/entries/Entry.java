// Stand-in for a library internal that only dead code names: declaration only.
package entries;

public class Entry {
    public Runnable action;
}
