// Stand-in for the Alipay SDK's H5OpenAuthActivity, the page for the authorization URL in the "url" extra; no web service here, so it shows nothing.
package com.alipay.sdk.app;

import android.app.Activity;

public class H5OpenAuthActivity extends Activity {
}
