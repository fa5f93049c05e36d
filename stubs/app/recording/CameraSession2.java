// Stand-in for an Alipay SDK widget that only dead code names: declaration only.
package app.recording;

public abstract class CameraSession2 implements android.view.animation.Animation.AnimationListener {
    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {
    }
}
