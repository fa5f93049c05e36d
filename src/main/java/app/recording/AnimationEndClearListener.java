/*
 * On animation end, tells the page view its animation is complete and then clears the container's
 * animating flag, so the container no longer treats an animation as running.
 */
package app.recording;

import android.view.animation.Animation;

public final class AnimationEndClearListener extends CameraSession2 {
    public final WebViewContainer container;
    public final PageView view;

    public AnimationEndClearListener(WebViewContainer container, PageView view) {
        this.container = container;
        this.view = view;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        this.view.onAnimationComplete();
        this.container.animating = false;
    }
}
