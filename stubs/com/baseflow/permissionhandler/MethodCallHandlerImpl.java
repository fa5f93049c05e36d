// Stand-in for the permission_handler plugin's MethodCallHandlerImpl: serves the permissions channel's methods through the managers it is given.
package com.baseflow.permissionhandler;

import android.content.Context;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/**
 * Routes each channel method to a manager by its name, and unknown names get notImplemented; codes
 * are cast to Number, so a string code throws, where the plugin parses the argument's text.
 */
public final class MethodCallHandlerImpl implements MethodChannel.MethodCallHandler {
    private final Context context;
    private final AppSettingsManager appSettingsManager;
    private final PermissionManager permissionManager;
    private final ServiceManager serviceManager;

    public MethodCallHandlerImpl(Context context, AppSettingsManager appSettingsManager, PermissionManager permissionManager, ServiceManager serviceManager) {
        this.context = context;
        this.appSettingsManager = appSettingsManager;
        this.permissionManager = permissionManager;
        this.serviceManager = serviceManager;
    }

    /** The arguments are a permission code, or a list of codes for requestPermissions. */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "checkServiceStatus" ->
                    result.success(serviceManager.checkServiceStatus(context, ((Number) call.arguments).intValue()));
            case "checkPermissionStatus" ->
                    result.success(permissionManager.checkPermissionStatus(((Number) call.arguments).intValue()));
            case "requestPermissions" -> permissionManager.requestPermissions((List<?>) call.arguments, result);
            case "shouldShowRequestPermissionRationale" ->
                    permissionManager.shouldShowRequestPermissionRationale(((Number) call.arguments).intValue(), result);
            case "openAppSettings" -> result.success(appSettingsManager.openAppSettings(context));
            default -> result.notImplemented();
        }
    }
}
