/*
 * Exposes a Flutter method channel named "third_sdk" and routes its calls to an order task, a
 * wallet deduct-authorization flow and push-SDK setup. The activity binding kept by the attach and
 * detach callbacks supplies the FlutterActivity that every branch needs, and a call made while no
 * activity is attached returns without answering. For "alipay", a PayResultHandler wraps the
 * Flutter result and is stored on a new R2.b_2, whose d field receives every posted status; the
 * static R2.b_2.f timestamp throttles calls across all instances before either an H5 page or the
 * installed wallet app is launched.
 */
package alipay;

import J6.e_2;
import J6.i_2;

import K6.w_2;

import P.g_2;

import Q.j_2;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.sdk.app.H5OpenAuthActivity;
import com.igexin.sdk.PushManager;

import getui.GetuiHelper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.camera.task.StartCameraTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdSdkPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    /**
     * Set on activity attach and reattach and cleared by both detach callbacks, so it is null
     * during a configuration change.
     */
    public ActivityPluginBinding activityBinding;
    public MethodChannel channel;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        Z6.h_2.e(binding, "flutterPluginBinding");
        // The channel name must match the one the Dart side invokes.
        MethodChannel methodChannel = new MethodChannel(binding.getBinaryMessenger(), "third_sdk");
        this.channel = methodChannel;
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        Z6.h_2.e(binding, "binding");
        MethodChannel methodChannel = channel;
        // channel is null only when onAttachedToEngine never ran, and detaching then ends in the
        // NullPointerException raised by throw null.
        if (methodChannel == null) {
            Z6.h_2.i("channel");
            throw null;
        }
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Z6.h_2.e(binding, "binding");
        this.activityBinding = binding;
    }

    @Override
    public final void onDetachedFromActivity() {
        this.activityBinding = null;
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        Z6.h_2.e(binding, "binding");
        this.activityBinding = binding;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        this.activityBinding = null;
    }


    @Override
    public final void onMethodCall(MethodCall call, final MethodChannel.Result callback) {
        Z6.h_2.e(call, "call");
        ActivityPluginBinding binding = this.activityBinding;
        // No reply is sent on this path, so the Dart call gets no answer while no activity is
        // attached.
        if (binding == null) {
            return;
        }
        FlutterActivity context = (FlutterActivity) binding.getActivity();
        if (context == null) {
            return;
        }

        if (Z6.h_2.a(call.method, "alipayPay")) {
            String orderStr = call.argument("order_info");
            // A missing order_info argument is sent on as an empty string, not null.
            if (orderStr == null)
                orderStr = "";

            StartCameraTask startCameraTask = new StartCameraTask(context, orderStr, callback, 6);
            // callback is handed to the task, and this method itself sends no reply for alipayPay.
            new Thread(startCameraTask).start();
        } else if (Z6.h_2.a(call.method, "alipay")) {

            alipay.PayResultHandler payResultHandler = new alipay.PayResultHandler(callback);

            R2.b_2 deductPay = new R2.b_2(context);

            Object sign_params = call.argument("sign_params");

            // oaMap is built from the single sign_params pair, and String.valueOf supplies its
            // toString text to the auth task.
            Map oaMap = w_2.u(new e_2("sign_params", sign_params));

            String oaString = String.valueOf(oaMap);

            final String bizType = "Deduct";

            String orderInfo = "oa-" + bizType;

            FlutterActivity taskActivity = deductPay.b;

            x3.b_2 authTask = new x3.b_2(taskActivity, oaString, orderInfo);// 构造授权参数对象

            // Set before any status is posted, and it is the same handler that is later stored
            // under notifyName.
            deductPay.c = payResultHandler;

            // If a_3 is already set, status 4000 ("this OpenAuthTask is already running") is
            // posted and control falls through to the log call at the end of the branch.
            if (deductPay.a_3) {
                deductPay.d.post(new j_2(deductPay, 4000, "该 OpenAuthTask 已在执行", 1));
            } else {
                // a_3 is set before the throttle check, so it stays set even when the throttle
                // rejects this call.
                deductPay.a_3 = true;
                long startTime = SystemClock.elapsedRealtime();
                // 3 秒内重复调用
                if (startTime - R2.b_2.f <= 3000L) {
                    deductPay.d.post(new j_2(deductPay, 5000, "3s 内重复支付", 1));
                } else {
                    R2.b_2.f = startTime;
                    g3.a.a("");
                    String notifyName = g_2.c(32);
                    // params starts as a copy of oaMap, so the entries added below leave oaMap
                    // unchanged.
                    HashMap params = new HashMap<>(oaMap);
                    params.put("mqpPkgName", deductPay.b.getPackageName());
                    params.put("mqpScene", "sdk");
                    ArrayList walletConfigs = m3.c.g().x;
                    m3.c.g();
                    List walletList = g3.a.d;
                    A.d_2 walletInfo = g_2.a(authTask, deductPay.b, walletList);
                    // Any one condition picks the H5 path: no wallet found, either check on
                    // walletInfo returning true, or a version code below 122; for example, 121
                    // goes to H5 and 122 continues to the wallet.
                    if (walletInfo == null || walletInfo.h(authTask) || walletInfo.f()
                            || ((PackageInfo) walletInfo.b).versionCode < 122) {
                        // 钱包不可用或版本过低时改用 H5 授权页
                        params.put("mqpScheme", "sampleapp+alipay");
                        params.put("mqpNotifyName", notifyName);
                        // Replaces the "sdk" scene set above, so the H5 page receives "landing".
                        params.put("mqpScene", "landing");
                        String query = R2.b_2.b(params);
                        FlutterActivity h5Activity = deductPay.b;
                        Intent intent = new Intent(h5Activity, H5OpenAuthActivity.class);
                        // Uri.encode keeps the whole query as one value of the scheme parameter.
                        intent.putExtra("url", "https://render.alipay.com/p/s/i?scheme=" + Uri.encode(query));
                        x3.a.b(authTask, intent);
                        deductPay.b.startActivity(intent);
                        // Returns without posting a status and without storing the handler under
                        // notifyName, unlike the wallet path.
                        return;
                    }
                    String query;
                    try {
                        try {
                            // Location data is optional: a failure here is only logged, and params
                            // goes out without mqpLoc.
                            HashMap location = x3.b_2.d(authTask);
                            location.put("ts_scheme", String.valueOf(SystemClock.elapsedRealtime()));
                            params.put("mqpLoc", new JSONObject(location).toString());
                        } catch (Throwable locationError) {
                            i3.e_2.e(authTask, "biz", "OpenAuthLocEx", locationError);
                        }
                        query = R2.b_2.b(params);
                    } catch (Throwable paramsError) {
                        deductPay.d.post(new j_2(deductPay, 4000, "业务参数错误", 1));
                        i3.e_2.i(taskActivity, "", authTask.d, authTask);
                        return;
                    }
                    // The handler is stored under the random notifyName only once the query
                    // exists, so the earlier failures leave nothing stored.
                    R2.b_2.e.put(notifyName, deductPay.c);
                    String payload;
                    try {
                        payload = deductPay.a(notifyName, query, startTime);
                    } catch (JSONException jsonError) {
                        i3.e_2.e(authTask, "biz", "JSONEx", jsonError);
                        // A JSON failure yields null, which the empty check below rejects with
                        // 4000 just like an empty payload.
                        payload = null;
                    }
                    if (TextUtils.isEmpty(payload)) {
                        deductPay.d.post(new j_2(deductPay, 4000, "参数错误", 1));
                        i3.e_2.i(taskActivity, "", authTask.d, authTask);
                        return;
                    }
                    Uri uri = new Uri.Builder().scheme("alipays").authority("platformapi").path("startapp")
                            .appendQueryParameter("appId", "20001129").appendQueryParameter("payload", payload)
                            .build();
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(268435456);
                    // Restricts the view intent to the wallet package found above, so it resolves
                    // without a chooser.
                    intent.setPackage(((PackageInfo) walletInfo.b).packageName);
                    try {
                        i3.e_2.d(authTask, "biz", "PgOpenStarting", "" + startTime);
                        HashMap contextMap = x3.a.a;
                        if (!TextUtils.isEmpty(notifyName)) {
                            // authTask is stored under notifyName before the wallet starts; an
                            // empty notifyName skips the store.
                            x3.a.b.put(notifyName, authTask);
                        }
                        deductPay.b.startActivity(intent);
                    } catch (Throwable startError) {
                        // A launch failure is only logged, and no status is posted to the handler.
                        i3.e_2.e(authTask, "biz", "StartWalletEx", startError);
                    }
                    return;
                }
            }
            // Reached only after a 4000 or 5000 post from the busy check or the throttle check.
            i3.e_2.i(taskActivity, "", authTask.d, authTask);

        } else {
            i_2 getuiLazy = GetuiHelper.lazyValue;
            if (Z6.h_2.a(call.method, "initGetuiSdk")) { //初始化个推

                PushManager.getInstance().initialize(context);

                // The reply carries no value and is sent as soon as initialize returns.
                callback.success(null);
            } else if (Z6.h_2.a(call.method, "getClientId")) { //获取个推CID

                GetuiHelper.getClientId(context, callback);

            } else {
                callback.notImplemented();
            }
        }
    }
}
