/*
 * On animation end, removes the page view from its container, reports the removal to the
 * container's callbacks under the stored tag, and clears the animating flag.
 */
package app.recording;

import android.view.animation.Animation;

public final class ViewRemovingAnimationListener extends CameraSession2 {
    public final WebViewContainer container;
    public final PageView view;
    public final String tag;

    public ViewRemovingAnimationListener(WebViewContainer container, PageView view, String tag) {
        this.container = container;
        this.view = view;
        this.tag = tag;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        WebViewContainer container;
        PageView view;
        container = this.container;
        view = this.view;
        // The view is removed before the callback runs, so the callback sees the container without
        // it; the animating flag is cleared last.
        container.removeView(view);
        container.viewCallbacks.onViewRemoved(this.tag);
        container.animating = false;
    }
}
