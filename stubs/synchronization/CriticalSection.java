// Stand-in for a Google Play services internal that only dead code names: declaration only.
package synchronization;

public interface CriticalSection {
    Object execute();
}
