/*
 * Routes each broadcast to one of three owners fixed at construction by kind: the floating
 * recorder controls, the recording service, or a web view activity that only listens for "close
 * action". Actions are matched by string hash and then by equals, and most handled actions update
 * the owner's state and return at once. In the floating case, screen-off, stop and cancel share
 * one teardown. In the service case, screen-off and stop share one stop path. Opening and closing
 * the camera overlay are paired through FloatingPreview.frameReady and anchorView, pause and
 * resume are paired through pauseStartMs and pausedTotalMs, and both stop and cancel report with
 * taskId before clearing it.
 */
package app.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.lifecycle.LifecycleService;

import app.camera.task.StartCameraTask;
import app.util.AppLogger;
import app.util.PreferenceHelper;

import com.lusun.app.recorder.lusun_recorder.LSRecorderService;
import com.lusun.app.recorder.lusun_recorder.R;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.concurrent.Executor;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

// Shared receiver: kind selects which owner object and which set of actions is handled.
public final class ActionReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive: 0 handles floating controller actions, 1 handles service
     * actions, and any other value handles the web view close action.
     */
    public final int kind;
    /**
     * Owner acted on by the branch that kind selects, cast on each receive to FloatingController
     * for 0, LSRecorderService for 1, or WebViewActivity otherwise, so a target of the wrong type
     * throws ClassCastException on the first broadcast.
     */
    public final Object target;

    /**
     * Both values are final, so one instance serves a single owner and a single branch for its
     * whole life.
     */
    public ActionReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs on the thread the receiver is registered with and dispatches only on kind, so the same
     * action string, such as LSPauseRecording, gets different handling in case 0 and case 1.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Case 0 and case 1 each switch on the action hash, while the default case only compares
        // the action to one literal.
        switch (this.kind) {
            case 0: {
                // Unlike case 1, this branch reads the action without checking the intent for
                // null; a null action is ignored.
                String action = intent.getAction();
                if (action != null) {
                    FloatingController floatingController = (FloatingController) this.target;
                    // Each case rechecks the action with equals, because distinct strings can
                    // share a hash; a hash match with a different string returns without acting.
                    switch (action.hashCode()) {
                        case -2128145023:
                            // Screen-off breaks out of the switch to the shared teardown after it,
                            // the same as stop and cancel.
                            if (!action.equals("android.intent.action.SCREEN_OFF"))
                                return;
                            break;
                        case -1997084158:
                            if (!action.equals("LSPauseRecording"))
                                return;
                            // canGrab is true only between a pause and the next resume or
                            // teardown, and the toolbar icon switches to resume.
                            floatingController.canGrab = true;
                            floatingController.getPanelController().setIconResource(R.drawable.recorder_toolbar_resume);
                            return;
                        case -1507606924:
                            if (!action.equals("LSRecorderStartRecording"))
                                return;
                            // Starting a recording marks the controller visible, shows the pencil
                            // icon, puts the panel in recording state and resets the shown time to
                            // 0.
                            floatingController.visible = true;
                            floatingController.getPanelController().setIconResource(R.drawable.recorder_toolbar_floating_panel_pencil);
                            floatingController.getPanelController().setRecordingState(true);
                            floatingController.getButtonController().updateTime(0);
                            return;
                        case -1148938572:
                            // The countdown only changes anything when the FloatingButtonInvisible
                            // preference is true, with false as the default when it is unset; the
                            // button is then hidden and the floating window detached so it is not
                            // shown during recording.
                            if (!action.equals("LSRecorderStartCountdown")
                                    || !PreferenceHelper.getPreferences(floatingController.lifecycleOwner).getBoolean("flutter.settings_FloatingButtonInvisible", false))
                                return;
                            floatingController.getButtonController().hide();
                            floatingController.getFloatingWindow().detach();
                            return;
                        case -621047352:
                            if (!action.equals("LSStopRecording"))
                                return;
                            break;
                        case -518178606:
                            if (!action.equals("LSRecorderPencil"))
                                return;
                            // Pencil opens the panel here, while case 1 toggles the pencil on the
                            // service controller for the same action.
                            floatingController.showPanel();
                            return;
                        case -490395422:
                            if (!action.equals("LS_ACTION_FLOATING_BUTTON_SHOW"))
                                return;
                            floatingController.setButtonVisible(true);
                            return;
                        case -206457004: {
                            // Uses the preview's lifecycleOwner as the context for both checks:
                            // the camera permission result must be 0 and overlays must be allowed,
                            // otherwise the app is sent to its permission deep link below.
                            if (!action.equals("LSRecorderOpenCamera"))
                                return;
                            Context cameraContext = ((FloatingPreview) floatingController.floatingWindowLazy.getValue()).lifecycleOwner;
                            if (cameraContext.checkSelfPermission("android.permission.CAMERA") == 0
                                    && Settings.canDrawOverlays(cameraContext)) {
                                FloatingPreview floatingPreview = (FloatingPreview) floatingController.floatingWindowLazy.getValue();
                                // frameReady is set before anything is built, so a repeated open
                                // broadcast while the preview is showing skips building and only
                                // refreshes the button icon.
                                if (!floatingPreview.frameReady) {
                                    floatingPreview.frameReady = true;
                                    LifecycleService lifecycleOwner = floatingPreview.lifecycleOwner;
                                    // The beauty preference defaults to true, so without a stored
                                    // value the GPU filtered view is built instead of the plain
                                    // preview view.
                                    boolean beauty = PreferenceHelper.getPreferences(lifecycleOwner).getBoolean("flutter.settings_beauty", true);
                                    // The value behind rootLazy$delegate is cast to Executor and
                                    // used both for the use case set up below and for running
                                    // StartCameraTask.
                                    J6.i_2 executor = floatingPreview.rootLazy$delegate;
                                    ViewOutlineProvider outlineProvider = floatingPreview.outlineProvider;
                                    View view;
                                    if (beauty) {
                                        view = LayoutInflater.from(lifecycleOwner).inflate(R.layout.floating_camera_preview, null);
                                        GPUImageView imageView = (GPUImageView) view.findViewById(R.id.gpuImageView);
                                        imageView.setScaleType(G6.o_2.CENTER_CROP);
                                        // The -90 degree rotation and the negative Y scale
                                        // together turn and mirror the camera image in this view,
                                        // before the display based rotation applied further down.
                                        imageView.setRotation(-90.0F);
                                        imageView.setScaleY(-1.0F);
                                        // The fragment shader source is handed whole to
                                        // BlurFilter; any change to this string changes the effect
                                        // the GPU draws on every preview frame.
                                        BlurFilter beautyFilter = new BlurFilter("precision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform vec2 singleStepOffset;\nuniform vec4 params;\nconst vec3 W = vec3(0.299,0.587,0.114);const mat3 saturateMatrix = mat3(1.1102,-0.0598,-0.061,-0.0774,1.0826,-0.1186,-0.0228,-0.0228,1.1772);float hardlight(float color){\tif(color <= 0.5) {\t\tcolor = color * color * 2.0;\t} else { \t\tcolor = 1.0 - ((1.0 - color)*(1.0 - color) * 2.0);\t}\treturn color;}void main() {\tvec2 blurCoordinates[12];\tblurCoordinates[0] = textureCoordinate.xy + singleStepOffset * vec2(5.0, -8.0);\tblurCoordinates[1] = textureCoordinate.xy + singleStepOffset * vec2(5.0, 8.0);\tblurCoordinates[2] = textureCoordinate.xy + singleStepOffset * vec2(-5.0, 8.0);\tblurCoordinates[3] = textureCoordinate.xy + singleStepOffset * vec2(-5.0, -8.0);\tblurCoordinates[4] = textureCoordinate.xy + singleStepOffset * vec2(8.0, -5.0);\tblurCoordinates[5] = textureCoordinate.xy + singleStepOffset * vec2(8.0, 5.0);\tblurCoordinates[6] = textureCoordinate.xy + singleStepOffset * vec2(-8.0, 5.0);\tblurCoordinates[7] = textureCoordinate.xy + singleStepOffset * vec2(-8.0, -5.0);\tblurCoordinates[8] = textureCoordinate.xy + singleStepOffset * vec2(-4.0, -4.0);\tblurCoordinates[9] = textureCoordinate.xy + singleStepOffset * vec2(-4.0, 4.0);\tblurCoordinates[10] = textureCoordinate.xy + singleStepOffset * vec2(4.0, -4.0);\tblurCoordinates[11] = textureCoordinate.xy + singleStepOffset * vec2(4.0, 4.0);\tfloat sampleColor = texture2D(inputImageTexture,textureCoordinate).g * 22.0;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[0]).g;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[1]).g;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[2]).g;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[3]).g;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[4]).g;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[5]).g;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[6]).g;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[7]).g;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[8]).g * 2.0;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[9]).g * 2.0;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[10]).g * 2.0;\tsampleColor += texture2D(inputImageTexture,blurCoordinates[11]).g * 2.0;\tsampleColor = sampleColor / 38.0;\tvec3 centralColor = texture2D(inputImageTexture,textureCoordinate).rgb;\tfloat highpass = centralColor.g - sampleColor + 0.5;\tfor(int i = 0; i < 5;i++) {\t\thighpass = hardlight(highpass);\t}\tfloat lumance = dot(centralColor, W);\tfloat alpha = pow(lumance, params.r);\tvec3 smoothColor = centralColor + (centralColor-vec3(highpass))*alpha*0.1;\tsmoothColor.r = clamp(pow(smoothColor.r, params.g),0.0,1.0);\tsmoothColor.g = clamp(pow(smoothColor.g, params.g),0.0,1.0);\tsmoothColor.b = clamp(pow(smoothColor.b, params.g),0.0,1.0);\tvec3 lvse = vec3(1.0)-(vec3(1.0)-smoothColor)*(vec3(1.0)-centralColor);\tvec3 bianliang = max(smoothColor, centralColor);\tvec3 rouguang = 2.0*centralColor*smoothColor + centralColor*centralColor - 2.0*centralColor*centralColor*smoothColor;\tgl_FragColor = vec4(mix(centralColor, lvse, alpha), 1.0);\tgl_FragColor.rgb = mix(gl_FragColor.rgb, bianliang, alpha);\tgl_FragColor.rgb = mix(gl_FragColor.rgb, rouguang, params.b);\tvec3 satcolor = gl_FragColor.rgb * saturateMatrix;\tgl_FragColor.rgb = mix(gl_FragColor.rgb, satcolor, params.a);}");
                                        // BlurFilter is given a fixed 1280 by 720 size, whatever
                                        // the on-screen size of the view.
                                        beautyFilter.filterWidth = 1280;
                                        beautyFilter.filterHeight = 720;
                                        imageView.setFilter(beautyFilter);
                                        // The shared outlineProvider with clipToOutline gives both
                                        // preview kinds the same clipped shape.
                                        imageView.setOutlineProvider(outlineProvider);
                                        imageView.setClipToOutline(true);
                                        // attachTouch is called on the root view in both branches,
                                        // so touch handling stays the same whichever preview kind
                                        // is built.
                                        floatingPreview.attachTouch(view);
                                        F.T_2 analysisBuilder = new F.T_2(0);
                                        L.g_2 option = L.i0_2.O;
                                        L.t0_2 mutableConfig = analysisBuilder.b;
                                        mutableConfig.A(option, 0);
                                        L.i0_2 analysisConfig = new L.i0_2(L.x0_2.w(mutableConfig));
                                        L.l0_2.n(analysisConfig);
                                        F.W_2 imageAnalysis = new F.W_2(analysisConfig);
                                        // floatingPreview is passed here together with the shared
                                        // executor.
                                        imageAnalysis.K((Executor) executor.getValue(), floatingPreview);
                                        Q.d_2 providerFuture = com.bumptech.glide.c.i(lifecycleOwner);
                                        // StartCameraTask gets the provider future, the preview,
                                        // the use case built above and 2, and is registered on the
                                        // future to run on the shared executor; the non-beauty
                                        // branch does the same with its own use case.
                                        providerFuture.b(new StartCameraTask(providerFuture, floatingPreview, imageAnalysis, 2), (Executor) executor.getValue());
                                    } else {
                                        o0.l_2 previewView = new o0.l_2(lifecycleOwner);
                                        view = previewView;
                                        // The plain preview path builds no filter and feeds the
                                        // camera through the preview view's own surface provider.
                                        previewView.setImplementationMode(o0.i_2.COMPATIBLE);
                                        view.setOutlineProvider(outlineProvider);
                                        view.setClipToOutline(true);
                                        floatingPreview.attachTouch(view);
                                        F.A0_2 cameraPreviewUseCase = new F.T_2(2).d();
                                        cameraPreviewUseCase.J(previewView.getSurfaceProvider());
                                        Q.d_2 providerFuture = com.bumptech.glide.c.i(lifecycleOwner);
                                        providerFuture.b(new StartCameraTask(providerFuture, floatingPreview, cameraPreviewUseCase, 2), (Executor) executor.getValue());
                                    }
                                    // anchorView keeps the added view so that close camera can
                                    // later remove exactly this view from the WindowManager.
                                    floatingPreview.anchorView = view;
                                    J6.i_2 windowManager = floatingPreview.windowManager$delegate;
                                    ((WindowManager) windowManager.getValue())
                                            .addView(floatingPreview.anchorView, (WindowManager.LayoutParams) floatingPreview.layoutParams$delegate.getValue());
                                    // Display rotation 1, 2 and 3 map to ROTATION_90, ROTATION_180
                                    // and ROTATION_270; 0 or any other value leaves NORMAL. For
                                    // example, rotation 2 applies ROTATION_180 through
                                    // toDisplayRotation.
                                    int rotation = ((WindowManager) windowManager.getValue()).getDefaultDisplay().getRotation();
                                    I6.a imageRotation = I6.a.NORMAL;
                                    if (rotation != 0) {
                                        if (rotation == 1) {
                                            imageRotation = I6.a.ROTATION_90;
                                        } else if (rotation == 2) {
                                            imageRotation = I6.a.ROTATION_180;
                                        } else if (rotation == 3) {
                                            imageRotation = I6.a.ROTATION_270;
                                        }
                                    }
                                    floatingPreview.applyRotation(imageRotation.toDisplayRotation());
                                }
                                ((ImageButton) floatingController.getPanelController().getOverlayView().findViewById(R.id.live_camera_btn)).setImageResource(R.drawable.recorder_live_camera_open);
                                return;
                            }
                            // Without camera permission or overlay permission, nothing is built
                            // and frameReady stays false, so a later open broadcast tries again.
                            Intent permissionIntent = new Intent("android.intent.action.VIEW");
                            permissionIntent.setFlags(268435456);
                            permissionIntent.setData(Uri.parse("samplerec://app.example/?requestPermissions=camera"));
                            floatingController.lifecycleOwner.startActivity(permissionIntent);
                            return;
                        }
                        case 459653211:
                            if (!action.equals("LSRecorderDurationChanged"))
                                return;
                            // A missing duration extra counts as 0, the same value shown when
                            // recording starts.
                            floatingController.getButtonController().updateTime(intent.getIntExtra("duration", 0));
                            return;
                        case 462571453:
                            if (!action.equals("LSResumeRecording"))
                                return;
                            // Resuming clears canGrab and puts the pencil icon back, undoing what
                            // pause set.
                            floatingController.canGrab = false;
                            floatingController.getPanelController().setIconResource(R.drawable.recorder_toolbar_floating_panel_pencil);
                            return;
                        case 605005840:
                            if (!action.equals("LSCancelRecording"))
                                return;
                            break;
                        case 1534466712: {
                            if (!action.equals("LSRecorderCloseCamera"))
                                return;
                            FloatingPreview floatingPreview = (FloatingPreview) floatingController.floatingWindowLazy.getValue();
                            // Only an open preview is torn down; closing when nothing is open just
                            // sets the closed icon.
                            if (floatingPreview.frameReady) {
                                // Any exception from this camera release is printed and ignored,
                                // so the overlay view is still removed and the state reset below.
                                try {
                                    ((c0.h_2) com.bumptech.glide.c.i(floatingPreview.lifecycleOwner).get()).a.g();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                ((WindowManager) floatingPreview.windowManager$delegate.getValue()).removeView(floatingPreview.anchorView);
                                floatingPreview.anchorView = null;
                                // Clearing anchorView and frameReady lets the next open broadcast
                                // build a new preview from scratch.
                                floatingPreview.frameReady = false;
                            }
                            ((ImageButton) floatingController.getPanelController().getOverlayView().findViewById(R.id.live_camera_btn)).setImageResource(R.drawable.recorder_live_camera_closed);
                            return;
                        }
                        case 1962953875:
                            if (!action.equals("LS_ACTION_FLOATING_BUTTON_CLOSE"))
                                return;
                            // Closing the button does the same as the countdown with the invisible
                            // preference set, without checking the preference.
                            floatingController.getButtonController().hide();
                            floatingController.getFloatingWindow().detach();
                            return;
                        default:
                            return;
                    }
                    // Shared teardown for screen-off, stop and cancel: the controller is marked
                    // hidden, the panel shows the closed pencil icon and then the controller is
                    // dismissed.
                    floatingController.visible = false;
                    // A pause still open when recording ends is over too.
                    floatingController.canGrab = false;
                    floatingController.getPanelController().setIconResource(R.drawable.recorder_toolbar_floating_panel_pencil_close);
                    floatingController.dismiss();
                }
                return;
            }
            case 1: {
                // A null intent is allowed here and is ignored like an unknown action.
                String action = intent == null ? null : intent.getAction();
                if (action != null) {
                    LSRecorderService service = (LSRecorderService) this.target;
                    // The tick runnable and handler are read up front so that the stop and cancel
                    // paths can remove pending ticks.
                    Runnable timerTask = service.tickRunnable;
                    Handler handler = service.handler;
                    switch (action.hashCode()) {
                        case -2128145023:
                            if (!action.equals("android.intent.action.SCREEN_OFF"))
                                return;
                            break;
                        case -1997084158: {
                            if (!action.equals("LSPauseRecording"))
                                return;
                            // pauseStartMs is 0 when not paused; it is set only from 0, so a
                            // second pause broadcast keeps the first pause time and no paused time
                            // is lost.
                            if (service.pauseStartMs == 0L)
                                service.pauseStartMs = SystemClock.uptimeMillis();
                            ScreenRecorder screenRecorder = service.recorder;
                            if (screenRecorder != null) {
                                // MediaRecorder pause is called at any SDK level, while the
                                // playback audio flag is set only on SDK 29 or later.
                                int sdkInt = Build.VERSION.SDK_INT;
                                MediaRecorder mediaRecorder = screenRecorder.mediaRecorder;
                                if (mediaRecorder != null)
                                    mediaRecorder.pause();
                                if (sdkInt >= 29) {
                                    PlaybackAudioRecorder playbackAudioRecorder = screenRecorder.audioMixer;
                                    if (playbackAudioRecorder != null)
                                        playbackAudioRecorder.stopRequested = true;
                                }
                                RecordingTelemetry telemetry = screenRecorder.sink;
                                // The telemetry change is posted to its own handler with true for
                                // pause; resume posts the same action with false.
                                telemetry.telemetryHandler.post(new DeferredAction(telemetry, true, 0));
                            }
                            service.getController().setPaused(true);
                            // Reports the pause to the server with stage 1011 and the current
                            // taskId as uuid; resume uses stage 1012.
                            ApiClient.post("api/v2/submit_client_log", K6.w_2.v(new J6.e_2("stage", 1011), new J6.e_2("err_code", 0), new J6.e_2("err_msg", "录制暂停"), new J6.e_2("uuid", service.taskId)));
                            return;
                        }
                        case -621047352:
                            if (!action.equals("LSStopRecording"))
                                return;
                            break;
                        case -518178606: {
                            if (!action.equals("LSRecorderPencil"))
                                return;
                            int requestId = LSRecorderService.REQUEST_ID;
                            service.getController().togglePencil();
                            return;
                        }
                        case 462571453: {
                            if (!action.equals("LSResumeRecording"))
                                return;
                            // Adds the elapsed pause to pausedTotalMs. For example, a pause at
                            // uptime 10000 ms and a resume at 13500 ms add 3500; a resume without
                            // an earlier pause adds nothing because pauseStartMs is 0.
                            if (service.pauseStartMs > 0L) {
                                service.pausedTotalMs += SystemClock.uptimeMillis() - service.pauseStartMs;
                                service.pauseStartMs = 0L;
                            }
                            ScreenRecorder screenRecorder = service.recorder;
                            if (screenRecorder != null) {
                                int sdkInt = Build.VERSION.SDK_INT;
                                MediaRecorder mediaRecorder = screenRecorder.mediaRecorder;
                                if (mediaRecorder != null) {
                                    // Mirrors the pause path: the recorder resumes, the audio flag
                                    // is cleared on SDK 29 or later, and false is posted to
                                    // telemetry.
                                    mediaRecorder.resume();
                                }
                                if (sdkInt >= 29) {
                                    PlaybackAudioRecorder playbackAudioRecorder = screenRecorder.audioMixer;
                                    if (playbackAudioRecorder != null) {
                                        playbackAudioRecorder.stopRequested = false;
                                    }
                                }
                                RecordingTelemetry telemetry = screenRecorder.sink;
                                telemetry.telemetryHandler.post(new DeferredAction(telemetry, false, 0));
                            }
                            service.getController().setPaused(false);
                            ApiClient.post("api/v2/submit_client_log", K6.w_2.v(new J6.e_2("stage", 1012), new J6.e_2("err_code", 0), new J6.e_2("err_msg", "录制继续"), new J6.e_2("uuid", service.taskId)));
                            return;
                        }
                        case 605005840: {
                            if (!action.equals("LSCancelRecording"))
                                return;
                            int requestId = LSRecorderService.REQUEST_ID;
                            try {
                                try {
                                    // Clearing recording and removing pending tick callbacks first
                                    // stops the timer even if cancelling the recorder throws.
                                    service.recording = false;
                                    handler.removeCallbacks(timerTask);
                                    AppLogger.log("开始取消录制", 6, 0, service.taskId);
                                    service.getController().reset();
                                    ScreenRecorder screenRecorder = service.recorder;
                                    if (screenRecorder != null)
                                        screenRecorder.cancel();
                                    // If cancel throws, the catch below drops the reference.
                                    service.recorder = null;
                                    RecorderCallback recorderCallback = service.statusCallback;
                                    if (recorderCallback != null)
                                        recorderCallback.onStatus("recordingCancelled");
                                    Intent spaceIntent = new Intent("android.intent.action.VIEW");
                                    spaceIntent.setFlags(268435456);
                                    spaceIntent.setData(Uri.parse("samplerec://app.example/?tab=space"));
                                    // After a successful cancel the app is opened on its space
                                    // tab.
                                    service.startActivity(spaceIntent);
                                    AppLogger.log("取消录制成功", 7, 0, service.taskId);
                                } catch (Exception e4) {
                                    // An Exception during cancel is printed and logged with code
                                    // 1, and control still reaches the task cancellation below.
                                    e4.printStackTrace();
                                    service.recorder = null;
                                    AppLogger.log("取消录制失败 " + e4, 7, 1, service.taskId);
                                }
                            } catch (Throwable th) {
                                // Only a Throwable that escapes the inner catch reaches here; the
                                // task is still cancelled on the server and logged with stage 4000
                                // before taskId is cleared and the Throwable is rethrown.
                                ApiClient.post("api/v2/cancel_task_video", K6.w_2.u(new J6.e_2("task_id", service.taskId)));
                                ApiClient.post("api/v2/submit_client_log", K6.w_2.v(new J6.e_2("stage", 4000), new J6.e_2("err_code", 0), new J6.e_2("err_msg", "取消录制视频任务成功"), new J6.e_2("uuid", service.taskId)));
                                service.taskId = "";
                                throw th;
                            }
                            // The cancel request and the log entry must read taskId before the
                            // line that clears it, or both would be sent with an empty id.
                            ApiClient.post("api/v2/cancel_task_video", K6.w_2.u(new J6.e_2("task_id", service.taskId)));
                            AppLogger.log("取消录制视频任务成功", 3000, 0, service.taskId);
                            service.taskId = "";
                            return;
                        }
                        default:
                            return;
                    }
                    int requestId = LSRecorderService.REQUEST_ID;
                    try {
                        // Shared stop path for screen-off and stop: the flag, the tick callbacks
                        // and the controller are reset before the recorder is touched, so the
                        // timer stops even if stopping fails.
                        service.recording = false;
                        handler.removeCallbacks(timerTask);
                        service.getController().reset();
                        ScreenRecorder screenRecorder = service.recorder;
                        if (screenRecorder == null) {
                            // With no active recorder, stage 1004 is reported and nothing else
                            // happens apart from the taskId reset in finally.
                            ApiClient.post("api/v2/submit_client_log", K6.w_2.v(new J6.e_2("stage", 1004), new J6.e_2("err_code", 0), new J6.e_2("err_msg", "结束录制时无活动录制，跳过"), new J6.e_2("uuid", service.taskId)));
                        } else {
                            AppLogger.log("开始结束录制", 4, 0, service.taskId);
                            screenRecorder.stopRecording();
                            // The recorder reference is dropped here once stopRecording returns;
                            // if it throws, the catch below drops it.
                            service.recorder = null;
                            RecorderCallback recorderCallback = service.statusCallback;
                            if (recorderCallback != null)
                                recorderCallback.onStatus("recordingStopped");
                            Intent uploadIntent = new Intent("android.intent.action.VIEW");
                            uploadIntent.setFlags(268435456);
                            uploadIntent.setData(Uri.parse("samplerec://app.example/upload"));
                            // After a successful stop the app is opened on its upload page.
                            service.startActivity(uploadIntent);
                            AppLogger.log("结束录制成功", 5, 0, service.taskId);
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                        String message = "结束录制失败 " + e5;
                        // A failed stop is reported with stage 1005 and error code 1, and the
                        // message includes the exception text.
                        ApiClient.post("api/v2/submit_client_log", K6.w_2.v(new J6.e_2("stage", 1005), new J6.e_2("err_code", 1), new J6.e_2("err_msg", message), new J6.e_2("uuid", service.taskId)));
                        // The failure is logged with taskId still set, and the recorder, which
                        // stopRecording has torn down, is dropped. The finally clause clears taskId.
                        service.recorder = null;
                    } finally {
                        // Runs on every outcome of the stop path, including when no recorder was
                        // active, so taskId is always empty afterwards.
                        service.taskId = "";
                    }
                }
                return;
            }
            default:
                // Any kind other than 0 or 1 only reacts to the literal "close action" by
                // finishing the activity; other actions are ignored.
                if ("close action".equals(intent.getAction())) {
                    ((WebViewActivity) this.target).finish();
                }
                return;
        }
    }

}
