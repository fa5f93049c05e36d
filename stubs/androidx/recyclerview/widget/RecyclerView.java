// Stand-in for an AndroidX RecyclerView internal that only dead code names: declaration only.
package androidx.recyclerview.widget;

public class RecyclerView {
    public list.ListItemAnimator D;
}
