/*
 * Mode 0 shows a controller's progress dialog, creating it once as non-cancelable and scheduling
 * an automatic hide; any other mode hides it. Failures are logged, not thrown.
 */
package app.recording;

import logging.AppLogger;

public final class DialogShowHideTask implements Runnable {
    public final int mode;
    public final DialogController controller;

    public DialogShowHideTask(DialogController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final DialogController ctrl = this.controller;
                // Created only once per controller and reused by every later show.
                if (ctrl.dialog == null) {
                    ctrl.dialog = new AppProgressDialog(ctrl, ctrl.activity);
                    ctrl.dialog.setCancelable(false);
                }
                try {
                    // An already visible dialog is left alone, so its auto-hide timer is not
                    // restarted.
                    if (!ctrl.dialog.isShowing()) {
                        ctrl.dialog.show();
                        // the handler hides the dialog again after 10 seconds
                        ctrl.handler.sendEmptyMessageDelayed(1, 10000L);
                    }
                } catch (Exception e) {
                    AppLogger.logError(e);
                }
                break;
            default:
                final DialogController ctrl2 = this.controller;
                if (ctrl2.dialog != null && ctrl2.dialog.isShowing()) {
                    try {
                        // Removes the pending auto-hide before dismissing, so a stale timer cannot
                        // close a dialog that is shown again later.
                        ctrl2.handler.removeMessages(1);
                        ctrl2.dialog.dismiss();
                    } catch (Exception e2) {
                        AppLogger.logError(e2);
                    }
                }
                break;
        }
    }
}
