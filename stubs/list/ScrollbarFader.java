// Stand-in for an AndroidX RecyclerView internal that only dead code names: declaration only.
package list;

public class ScrollbarFader {
    public int animationState;
    public android.animation.ValueAnimator fadeAnimator;
}
