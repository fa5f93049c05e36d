// Stand-in for a Flutter plugin class that only dead code names: declaration only.
package io.flutter.plugins.urllauncher;

public class WebViewActivity extends android.app.Activity {
}
