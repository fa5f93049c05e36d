/*
 * Runs one of two background jobs, chosen by the state that each constructor fixes. In mode 0 it
 * checks that the use case is still attached, wraps the output frame in a FrameProcessor carrying
 * metadata, timestamp, rotations and transform, runs the analysis target and settles the completer
 * with success or the thrown exception. In mode 1 it reads upload settings from a Flutter method
 * call, fetches an STS token and performs a blocking resumable OSS upload. It then posts the
 * outcome to the plugin's main handler.
 */
package app.imageanalysis;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import app.camera.task.CallbackTask;
import app.dualcamera.MultiCallback;
import app.recorder.MultiTask;
import D0.DetachedException;
import L.ImageMetadata;
import Z6.Checks;
import u0.AnalyzerCompleter;
import uploader.UploaderPlugin;
import uploader.OssConfig;
import uploader.StsToken;
import uploader.UploadClient;
import uploader.UploadProgressListener;
import uploader.UploadStage;
import kotlin.text.StringsKt;

public final class AnalysisTask implements Runnable {
    // 0: analyze a camera frame, 1: resumable upload of a file
    public final int state;
    /**
     * The slots are shared between modes: in mode 0 payload holds the input frame and filePath the
     * transform Matrix, while in mode 1 they hold the task id and the local path; run() casts each
     * slot back according to state.
     */
    public final Object context;
    public final Object payload;
    public final Object filePath;
    public final Object source;
    public final Object extras;
    public final Object handler;
    public final Object callback;

    public AnalysisTask(UseCase useCase, ImageProxy imageProxy, Matrix transform, ImageProxy outputProxy, Rect cropRect, AnalysisTarget analyzer, AnalyzerCompleter completer) {
        this.state = 0;
        this.context = useCase;
        this.payload = imageProxy;
        this.filePath = transform;
        this.source = outputProxy;
        this.extras = cropRect;
        this.handler = analyzer;
        this.callback = completer;
    }

    /**
     * Mode 1 constructor: source holds the value used as the OSS object key, and extras holds the
     * method call that may carry token, env and userAgent arguments.
     */
    public AnalysisTask(FlutterActivity context, String payload, String source, String filePath, MethodCall pluginCall, UploaderPlugin plugin, MethodChannel.Result callback) {
        this.state = 1;
        this.context = context;
        this.payload = payload;
        this.source = source;
        this.filePath = filePath;
        this.extras = pluginCall;
        this.handler = plugin;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (this.state) {
            case 0:
                UseCase useCase = (UseCase) context;
                ImageProxy imageProxy = (ImageProxy) payload;
                Matrix transform = (Matrix) filePath;
                ImageProxy outputProxy = (ImageProxy) source;
                Rect cropRect = (Rect) extras;
                AnalysisTarget analyzer = (AnalysisTarget) handler;
                AnalyzerCompleter completer = (AnalyzerCompleter) callback;

                // A detached use case gets no analysis; its completer fails with DetachedException
                // instead.
                if (useCase.attached) {
                    ImageMetadata imageMetadata = imageProxy.getImageInfo().getMetadata();
                    long timestamp = imageProxy.getImageInfo().getTimestamp();
                    
                    // With output rotation enabled the recorded sensor rotation is 0; otherwise it
                    // is the use case's relative rotation, so a relativeRotation of 90 yields 90
                    // only when outputRotationEnabled is false.
                    int sensorRotation = useCase.outputRotationEnabled ? 0 : useCase.relativeRotation;
                    
                    int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();

                    FrameInfo frameInfo = new FrameInfo(imageMetadata, timestamp, sensorRotation, transform, rotationDegrees);
                    FrameProcessor frameProcessor = new FrameProcessor(outputProxy, null, frameInfo);
                    
                    if (!cropRect.isEmpty()) {
                        frameProcessor.setCropRect(cropRect);
                    }
                    
                    // Set only after analyze() returns normally; an analyzer that throws fails it.
                    try {
                        analyzer.analyze(frameProcessor);
                        completer.set(null);
                    } catch (RuntimeException e) {
                        completer.setException(e);
                    }
                } else {
                    completer.setException(new DetachedException("ImageAnalysis is detached"));
                }
                break;
            case 1:
                MethodChannel.Result callback = (MethodChannel.Result) this.callback;
                String userAgent = UploadClient.userAgent;
                MethodCall pluginCall = (MethodCall) this.extras;
                String token = (String) pluginCall.argument("token");
                String env = (String) pluginCall.argument("env");
                String customUserAgent = (String) pluginCall.argument("userAgent");
                
                String bucket = (String) this.source;
                UploaderPlugin plugin = (UploaderPlugin) this.handler;
                UploadProgressListener progressListener = new UploadProgressListener(plugin, bucket);
                FlutterActivity context = (FlutterActivity) this.context;
                Checks.checkNotNull(context, "context");
                String taskId = (String) this.payload;
                String localPath = (String) this.filePath;

                // Arguments missing from the call fall back to the shared defaults in
                // UploadClient: the token here, and env and the user agent below.
                if (token == null) {
                    token = UploadClient.token;
                }
                if (env == null) {
                    env = UploadClient.env;
                }
                String baseUrl = env.equals("prod") ? "https://api.service.example" : "https://api-test.service.example";
                
                if (customUserAgent == null) {
                    customUserAgent = UploadClient.userAgent;
                }

                try {
                    UploadClient.reportClientLog(UploadStage.PrepareUpload, 0, "准备上传", taskId);
                    
                    OssConfig config = new OssConfig(token, taskId, baseUrl, customUserAgent);
                    // The STS token supplies the region used to build the endpoint and the bucket
                    // name; a failure here reaches the catch below like any upload error.
                    StsToken stsToken = UploadClient.fetchStsToken(token, taskId, baseUrl, customUserAgent, false);
                    
                    String endpoint = "https://" + stsToken.getRegion() + ".aliyuncs.com";
                    OSSClient ossClient = new OSSClient(context, endpoint, config);
                    
                    String bucketName = stsToken.getBucket();
                    String parentDir = new File(localPath).getParent();
                    // In the SDK constructor the second argument is the object key, so the value
                    // held in bucket names the object; the file's parent directory is where
                    // resumable checkpoints are recorded.
                    ResumableUploadRequest uploadRequest = new ResumableUploadRequest(bucketName, bucket, localPath, parentDir);

                    // Diagnostic uploads must not replace an object that is already stored
                    if (StringsKt.startsWith(taskId, "diagnostic-", false)) {
                        ObjectMetadata metadata = new ObjectMetadata();
                        metadata.setHeader("x-oss-forbid-overwrite", "true");
                        uploadRequest.setMetadata(metadata);
                    }
                    
                    // Cancelling keeps the multipart upload on the server instead of deleting it,
                    // so a later resumable upload of the same file can continue from its
                    // checkpoint.
                    uploadRequest.setDeleteUploadOnCancelling(false);
                    uploadRequest.setProgressCallback(new MultiCallback(9, progressListener));

                    // Only non-diagnostic uploads are registered in UploadClient.uploadTasks under
                    // their task id, which makes the client and request reachable from elsewhere
                    // while the upload runs.
                    if (!StringsKt.startsWith(taskId, "diagnostic-", false)) {
                        UploadClient.uploadTasks.put(taskId, new MultiTask(ossClient, uploadRequest, taskId));
                    }

                    // resumableUpload blocks this thread until it finishes or throws, so the
                    // success log and callback below run only after completion.
                    ossClient.resumableUpload(uploadRequest);
                    UploadClient.reportClientLog(UploadStage.Upload, 0, "上传成功", taskId);

                    // The result goes through the plugin's main handler rather than being
                    // delivered on this worker thread; a null exception marks success.
                    plugin.mainHandler.post(new CallbackTask(null, 19, callback));
                } catch (Exception e) {
                    // A diagnostic upload rejected with status 409 and FileAlreadyExists ran into
                    // the forbid-overwrite header set above, so the object is already stored; this
                    // counts as success and skips the failure log.
                    if (StringsKt.startsWith(taskId, "diagnostic-", false) && (e instanceof ServiceException)) {
                        ServiceException serviceException = (ServiceException) e;
                        if (serviceException.getStatusCode() == 409 && Checks.areEqual(serviceException.getErrorCode(), "FileAlreadyExists")) {
                            System.out.println((Object) ("[RecordingCache] OSS already exists ".concat(bucket)));
                            plugin.mainHandler.post(new CallbackTask(null, 19, callback));
                            return;
                        }
                    }
                    
                    UploadClient.reportClientLog(UploadStage.Upload, 1, "上传失败 " + e, taskId);
                    plugin.mainHandler.post(new CallbackTask(e, 19, callback));
                }
                break;
        }
    }
}
