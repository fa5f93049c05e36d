/*
 * Wires the native side into one Flutter engine: four plugins are added, then two platform-view
 * factories are registered under fixed view-type strings, and finally an event channel streams
 * orientation changes. The three channel and view-type names are public constants, and the tests
 * create views and listen by these same strings, so changing one needs the matching Dart-side
 * string changed too.
 */
package com.lusun.app.recorder.lusun_recorder;

import alipay.ThirdSdkPlugin;

import app.dualcamera.OrientationStreamHandler;
import app.dualcamera.PreviewViewFactory;
import app.recorder.RecorderPlugin;

import io.flutter.embedding.engine.DartMessenger;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import plugin.PermissionHandlerPlugin;

import uploader.UploaderPlugin;

/**
 * Adds the app's plugins to the engine, registers the two platform-view factories and serves the
 * device orientation on an event channel.
 */
public final class PluginRegistrant {
    public static final String DUAL_CAMERA_PREVIEW_VIEW_TYPE = "com.lusun.app/dual_camera_preview";
    public static final String NATIVE_VIDEO_PREVIEW_VIEW_TYPE = "com.lusun.app/native_video_preview";
    public static final String ORIENTATION_CHANNEL = "com.lusun.app/orientation";

    private PluginRegistrant() {
    }

    public static void registerWith(FlutterEngine engine) {
        engine.addPlugin(new RecorderPlugin());
        engine.addPlugin(new UploaderPlugin());
        engine.addPlugin(new ThirdSdkPlugin());
        engine.addPlugin(new PermissionHandlerPlugin());

        DartMessenger messenger = engine.getDartMessenger();
        PlatformViewRegistry views = engine.getPlatformViewRegistry();
        // Both view types share one factory class, and only the second argument (0 here, 1 below)
        // tells the two kinds apart; each factory is handed the engine's messenger so the views it
        // builds can talk back over channels.
        views.registerViewFactory(DUAL_CAMERA_PREVIEW_VIEW_TYPE, new PreviewViewFactory(messenger, 0));
        views.registerViewFactory(NATIVE_VIDEO_PREVIEW_VIEW_TYPE, new PreviewViewFactory(messenger, 1));

        // The handler gets the application context rather than an activity. setStreamHandler keeps
        // one handler per channel name, so calling registerWith twice on one engine replaces the
        // earlier orientation handler.
        new EventChannel(messenger, ORIENTATION_CHANNEL).setStreamHandler(new OrientationStreamHandler(engine.getApplicationContext()));
    }
}
