// Stand-in for the permission_handler plugin's PermissionManager: checks and requests the permissions the app declares, by the channel's integer codes.
package com.baseflow.permissionhandler;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

public final class PermissionManager implements PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
    // The channel's permission codes for the permissions this app declares.
    public static final int CAMERA = 1;
    public static final int MICROPHONE = 7;
    public static final int NOTIFICATION = 17;
    public static final int SYSTEM_ALERT_WINDOW = 23;

    // The channel's permission statuses.
    public static final int DENIED = 0;
    /**
     * Only these two statuses occur here; the plugin also answers restricted, limited, permanently
     * denied and provisional.
     */
    public static final int GRANTED = 1;

    private static final int PERMISSIONS_REQUEST_CODE = 24;
    private static final int OVERLAY_REQUEST_CODE = 25;

    private final Context context;

    /** The activity that asks; null while none is attached. */
    private Activity activity;

    // The request waiting for the system's answer.
    private Result pendingResult;
    private HashMap<Integer, Integer> pendingStatuses;
    private boolean pendingOverlay;

    public PermissionManager(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int checkPermissionStatus(int permission) {
        String name = androidPermission(permission);
        if (name == null || !declared(name)) {
            return DENIED;
        }
        if (permission == SYSTEM_ALERT_WINDOW) {
            return Settings.canDrawOverlays(context) ? GRANTED : DENIED;
        }
        if (permission == NOTIFICATION && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return context.getSystemService(NotificationManager.class).areNotificationsEnabled() ? GRANTED : DENIED;
        }
        return context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED ? GRANTED : DENIED;
    }

    /**
     * Answers a map from each code to its status once the user has answered: the runtime
     * permissions through the system dialog, then the overlay permission through its settings page.
     */
    public void requestPermissions(List<?> permissions, Result result) {
        if (pendingResult != null) {
            result.error("REQUEST_RUNNING", "A permission request is already running", null);
            return;
        }
        Activity activity = this.activity;
        if (activity == null) {
            result.error("NO_ACTIVITY", "No activity to ask for permissions", null);
            return;
        }
        HashMap<Integer, Integer> statuses = new HashMap<>();
        ArrayList<String> toAsk = new ArrayList<>();
        boolean askOverlay = false;
        for (Object code : permissions) {
            int permission = ((Number) code).intValue();
            int status = checkPermissionStatus(permission);
            statuses.put(permission, status);
            String name = androidPermission(permission);
            if (status == GRANTED || name == null || !declared(name)) {
                continue;
            }
            if (permission == SYSTEM_ALERT_WINDOW) {
                askOverlay = true;
            } else if (permission != NOTIFICATION || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                toAsk.add(name);
            }
        }
        if (toAsk.isEmpty() && !askOverlay) {
            result.success(statuses);
            return;
        }
        pendingResult = result;
        pendingStatuses = statuses;
        pendingOverlay = askOverlay;
        if (!toAsk.isEmpty()) {
            activity.requestPermissions(toAsk.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        } else {
            askOverlay(activity);
        }
    }

    public void shouldShowRequestPermissionRationale(int permission, Result result) {
        Activity activity = this.activity;
        if (activity == null) {
            result.error("NO_ACTIVITY", "No activity to ask for permissions", null);
            return;
        }
        String name = androidPermission(permission);
        boolean runtime = name != null && permission != SYSTEM_ALERT_WINDOW
                && (permission != NOTIFICATION || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU);
        result.success(runtime && activity.shouldShowRequestPermissionRationale(name));
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST_CODE || pendingResult == null) {
            return false;
        }
        List<String> answered = Arrays.asList(permissions);
        for (Map.Entry<Integer, Integer> entry : pendingStatuses.entrySet()) {
            int index = answered.indexOf(androidPermission(entry.getKey()));
            if (index >= 0 && index < grantResults.length) {
                // A refusal is always recorded as DENIED here, even when the user chose not to be
                // asked again; the plugin reports that case as permanently denied.
                entry.setValue(grantResults[index] == PackageManager.PERMISSION_GRANTED ? GRANTED : DENIED);
            }
        }
        Activity activity = this.activity;
        if (pendingOverlay && activity != null) {
            askOverlay(activity);
        } else {
            finish();
        }
        return true;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != OVERLAY_REQUEST_CODE || pendingResult == null) {
            return false;
        }
        pendingStatuses.put(SYSTEM_ALERT_WINDOW, checkPermissionStatus(SYSTEM_ALERT_WINDOW));
        finish();
        return true;
    }

    private void askOverlay(Activity activity) {
        pendingOverlay = false;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        activity.startActivityForResult(intent, OVERLAY_REQUEST_CODE);
    }

    private void finish() {
        Result result = pendingResult;
        HashMap<Integer, Integer> statuses = pendingStatuses;
        pendingResult = null;
        pendingStatuses = null;
        pendingOverlay = false;
        result.success(statuses);
    }

    /** The Android permission behind a channel code, or null for a code this app does not use. */
    private static String androidPermission(int permission) {
        // Only four codes map to a permission here, so any other code is answered DENIED; the
        // plugin maps every permission it supports.
        return switch (permission) {
            case CAMERA -> android.Manifest.permission.CAMERA;
            case MICROPHONE -> android.Manifest.permission.RECORD_AUDIO;
            case NOTIFICATION -> android.Manifest.permission.POST_NOTIFICATIONS;
            case SYSTEM_ALERT_WINDOW -> android.Manifest.permission.SYSTEM_ALERT_WINDOW;
            default -> null;
        };
    }

    /** Whether the app's manifest asks for the permission. */
    private boolean declared(String name) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(name);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
