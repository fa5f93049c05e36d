// Stand-in for an Alipay SDK widget that only dead code names: declaration only.
package app.recording;

public class AppProgressDialog extends android.app.Dialog {
    public AppProgressDialog(DialogController controller, android.app.Activity activity) {
        super(activity);
    }
}
