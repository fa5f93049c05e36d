// Stand-in for an AndroidX internal that only dead code names: declaration only.
package autoscroll;

public class ListAutoScroller {
    public boolean animating;
    public boolean needsStart;
    public boolean needsCancel;
    public ScrollState scrollState;
    public android.view.View targetView;
    public android.widget.ListView listView;

    public boolean shouldAnimate() {
        return false;
    }
}
