// Stand-in for an Alipay SDK widget that only dead code names: declaration only.
package app.recording;

public class PageView {
    public void onAnimationComplete() {
    }
}
