// Stand-in for an AndroidX internal that only dead code names: declaration only.
package widgets;

public class DrawableStateView {
    public Object pendingRefresh;

    public void drawableStateChanged() {
    }
}
