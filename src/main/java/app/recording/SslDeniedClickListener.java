package app.recording;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.alipay.sdk.app.H5PayActivity;

import session.SessionState;
import stats.EventLog;

public final class SslDeniedClickListener implements DialogInterface.OnClickListener {
    public final SslErrorContext sslState;

    public SslDeniedClickListener(SslErrorContext sslState) {
        this.sslState = sslState;
    }

    /**
     * Denying the SSL error cancels the handler, so the load doesn't go ahead. The denial is then
     * logged, the session state is reset and the pay activity is closed.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SslErrorContext state = this.sslState;
        ((SslErrorHandler) state.sslHandler).cancel();
        EventLog.record(((WebViewContainer) state.container).bizContext, "net", "SSLDenied", "2");
        SessionState.current = SessionState.create();
        ((H5PayActivity) state.owner).finish();
    }
}
