// Stand-in for permission_handler's MethodCallHandlerImpl under its obfuscated name: serves the permissions channel's methods through the managers it is given.
package Y2;

import android.content.Context;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public final class a implements MethodChannel.MethodCallHandler {
    private final Context context;
    private final M4.h_2 appSettingsManager;
    private final G3.c permissionManager;
    private final s3.a serviceManager;

    public a(Context context, M4.h_2 appSettingsManager, G3.c permissionManager, s3.a serviceManager) {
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
