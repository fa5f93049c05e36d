/*
 * Packs one of four background jobs into a single Kotlin Function0, chosen by kind and fed through
 * three untyped slots. Kind 0 reads a video's duration and hands it to a Flutter result on the UI
 * thread. Kind 1 merges a .mp4 and .aac pair into one file and reports success or an error. Kind 2
 * aborts a resumable OSS upload and logs the cancel, and any other kind builds a camera graph from
 * session settings. Each constructor fixes what each slot holds, so the casts in invoke only work
 * when slots and kind agree.
 */
package app.recorder;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.util.ArrayMap;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import app.camera.task.CallbackTask;
import app.collections.MapUtils;
import app.util.AppLogger;
import app.graph.GraphFactory;
import app.media.MediaMerger;
import app.pipeconfig.FeatureState;
import app.pipeconfig.OperatingModeConfig;
import app.session.SessionCallbacks;
import app.session.SessionSettings;
import app.tuples.KeyValuePair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import uploader.UploadClient;
import uploader.UploadStage;
import kotlin.text.StringsKt;

public final class MultiTask implements Function0 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * Fills the kind 0 slots with the video path, the activity and the result, in that order; the
     * plugin argument is not kept.
     */
    public MultiTask(String videoPath, FlutterActivity activity, RecorderPlugin recorderPlugin, MethodChannel.Result callback) {
        this.kind = 0;
        this.first = videoPath;
        this.second = activity;
        this.third = callback;
    }

    /**
     * Kind 2 slot order differs from the field order: the uuid goes first, the client second and
     * the request third.
     */
    public MultiTask(OSSClient client, ResumableUploadRequest request, String uuid) {
        this.kind = 2;
        this.second = client;
        this.third = request;
        this.first = uuid;
    }

    /**
     * General form. Kind 1 expects a uuid, a video path and a result, and any kind other than 0, 1
     * or 2 expects session settings, a graph factory and session callbacks.
     */
    public MultiTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        // Any throwable from a branch, checked or not, leaves invoke unchanged through
        // sneakyThrow.
        try {
            Object result = Unit.INSTANCE;
            switch (kind) {
                case 0 -> {
                    String path = (String) first;
                    Activity activity = (FlutterActivity) second;
                    MethodChannel.Result callback = (MethodChannel.Result) third;

                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(path);
                        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // A missing or non-numeric duration string yields null, so the callback
                        // receives null rather than the task failing.
                        Object durationValue = duration != null ? StringsKt.toLongOrNull(duration) : null;
                        // Results are delivered on the UI thread; any failure is reported through
                        // ResultRunnable instead.
                        activity.runOnUiThread(new CallbackTask(callback, 11, durationValue));
                    } catch (Exception e) {
                        activity.runOnUiThread(new ResultRunnable(callback, 0));
                    } finally {
                        try {
                            // Release runs whether extraction worked or not. A failing release is
                            // only logged, so the result already posted to the UI thread stands.
                            mediaMetadataRetriever.release();
                        } catch (Throwable releaseError) {
                            AppLogger.handleError(releaseError);
                        }
                    }
                    return result;
                }
                case 1 -> {
                    String uuid = (String) first;
                    String videoPath = (String) second;
                    MethodChannel.Result callback = (MethodChannel.Result) third;
                    try {
                        AppLogger.log("开始合并音频", 9, 0, uuid);
                        // Both inputs are derived from the output path; for example, /x/rec gives
                        // /x/rec.mp4 and /x/rec.aac, which are merged back into /x/rec.
                        String[] files = new String[]{videoPath.concat(".mp4"), videoPath.concat(".aac")};
                        MediaMerger merger = new MediaMerger();
                        merger.outputPath = videoPath;
                        merger.inputPaths = files;
                        merger.trackMap = new ArrayMap<>();
                        merger.tracks = new ArrayList<>();
                        merger.tag = "ScreenRecordingMuxer";
                        merger.merge();
                        // The two source files are deleted only after merge returns without
                        // throwing.
                        new File(videoPath.concat(".mp4")).delete();
                        new File(videoPath.concat(".aac")).delete();
                        AppLogger.log("合并音频成功", 10, 0, uuid);
                        callback.success(null);
                    } catch (Exception e) {
                        KeyValuePair[] pairs = new KeyValuePair[4];
                        // On failure the merged output is only marked for deletion at JVM exit,
                        // and the .mp4 and .aac sources are left in place.
                        new File(videoPath).deleteOnExit();
                        String msg = "合并音频失败 " + e;
                        // The failure is reported to the log endpoint with stage 1010 and err_code
                        // 1, then the Flutter result receives an error whose message is the
                        // exception text.
                        pairs[0] = new KeyValuePair("stage", 1010);
                        pairs[1] = new KeyValuePair("err_code", 1);
                        pairs[2] = new KeyValuePair("err_msg", msg);
                        pairs[3] = new KeyValuePair("uuid", uuid);
                        ApiClient.post("api/v2/submit_client_log", MapUtils.mapOf(pairs));
                        callback.error("ScreenRecordingMuxer", String.valueOf(e), "");
                    }
                    return result;
                }
                case 2 -> {
                    ((OSSClient) second).abortResumableUpload((ResumableUploadRequest) third);
                    UploadClient.reportClientLog(UploadStage.Upload, 1, "上传取消", (String) first);
                    return result;
                }
                default -> {
                    SessionSettings session = (SessionSettings) first;
                    OperatingModeConfig modeConfig = null;
                    // The mode config is read only when the mode feature is enabled; with no
                    // config the operating mode falls back to 0.
                    if (((FeatureState) session.modeState.getValue()).isEnabled()) {
                        modeConfig = (OperatingModeConfig) session.modeConfig.getValue();
                    }
                    int operatingMode;
                    if (modeConfig != null) {
                        operatingMode = modeConfig.operatingMode;
                        // Modes 0 and 1 pass through unchanged, and any other value from the
                        // config is also kept as it is.
                        if (operatingMode == 1) {
                            operatingMode = 1;
                        } else if (operatingMode != 0) {
                            if (operatingMode == 0 || operatingMode == 1) {
                                Log.e("CXCP", "Custom operating mode " + operatingMode + " conflicts with standard modes");
                                throw new IllegalArgumentException("kotlin.Unit");
                            }
                        } else {
                            operatingMode = 0;
                        }
                    } else {
                        operatingMode = 0;
                    }
                    Map streamSpecs = (Map) session.streamSpecs.getValue();
                    Map outputSpecs = (Map) session.outputSpecs.getValue();
                    SessionCallbacks callbacks = (SessionCallbacks) third;
                    // Returns the graph built from the resolved mode, the config (possibly null),
                    // the callbacks and the current stream and output spec maps.
                    return ((GraphFactory) second).create(operatingMode, modeConfig, false, callbacks, null, streamSpecs, outputSpecs);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
