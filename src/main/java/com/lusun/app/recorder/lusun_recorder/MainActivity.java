/*
 * Hosts the Flutter UI and, once the engine is configured, registers the app's own plugins, views
 * and streams on it.
 */
package com.lusun.app.recorder.lusun_recorder;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/** The app's launcher activity: the Flutter host, with the app's plugins, views and streams added by PluginRegistrant. */
public class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        super.configureFlutterEngine(engine);
        // This runs after super, so the generated Flutter plugins are registered first.
        PluginRegistrant.registerWith(engine);
    }
}
