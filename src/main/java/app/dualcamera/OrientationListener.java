/*
 * Turns device tilt angles into "portrait" or "landscape" strings and sends them to Flutter
 * through an event sink, but only when the value changes. The last value sent is kept in the
 * shared OrientationStreamHandler's lastOrientation field. The system auto-rotate setting, read
 * from the handler's context, decides whether angles matter at all.
 */
package app.dualcamera;

import android.content.Context;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.OrientationEventListener;

import io.flutter.plugin.common.EventChannel;

public final class OrientationListener extends OrientationEventListener {
    public final OrientationStreamHandler state;
    public final EventChannel.EventSink callback;

    public OrientationListener(OrientationStreamHandler state, EventChannel.EventSink callback, Context context) {
        super(context, SensorManager.SENSOR_DELAY_UI);
        this.state = state;
        this.callback = callback;
    }

    @Override public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) return;
        String orientation = "portrait";
        // Starts as true so that a failed settings read still follows the sensor.
        boolean autoRotate = true;
        try {
            autoRotate = Settings.System.getInt(state.context.getContentResolver(), "accelerometer_rotation", 0) == 1;
        } catch (Exception ignored) {
            // if the setting can't be read, follow the sensor angle
        }
        // With auto-rotate off, or near upright (at most 30 or at least 330 degrees), the result
        // is portrait.
        if (autoRotate && degrees > 30 && degrees < 330) {
            // Angles between the portrait and landscape bands keep the current orientation
            if ((degrees < 60 || degrees > 120) && (degrees < 240 || degrees > 300)) return;
            // For example, 90 or 270 degrees gives landscape, while 45 or 200 returns early
            // without sending anything.
            orientation = "landscape";
        }
        // Repeated values are dropped, so Flutter sees only changes.
        if (orientation.equals(state.lastOrientation)) return;
        state.lastOrientation = orientation;
        callback.success(orientation);
    }
}
