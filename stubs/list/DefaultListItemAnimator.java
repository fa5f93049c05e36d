// Stand-in for an AndroidX RecyclerView internal that only dead code names: declaration only.
package list;

public class DefaultListItemAnimator extends ListItemAnimator {
    public java.util.ArrayList pendingRemovals;
    public java.util.ArrayList pendingMoves;
    public java.util.ArrayList pendingChanges;
    public java.util.ArrayList pendingAdditions;
    public java.util.ArrayList movesList;
    public java.util.ArrayList changesList;
    public java.util.ArrayList additionsList;
    public long moveDuration;
    public long changeDuration;
}
