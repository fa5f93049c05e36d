// Stand-in for an Alipay SDK widget that only dead code names: declaration only.
package app.recording;

public class WebViewContainer {
    public boolean animating;
    public android.app.Activity activity;
    public ViewCallbacks viewCallbacks;

    public void removeView(PageView view) {
    }

    public interface ViewCallbacks {
        void onViewRemoved(String tag);
    }
}
