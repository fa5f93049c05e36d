package app.logs;

import uploader.UploadClient;
import uploader.UploadStage;

/** The upload client log under the name MultiTask uses. */
public final class EventLogger {
    private EventLogger() {
    }

    public static void log(UploadStage stage, int code, String errorMessage, String taskId) {
        UploadClient.reportClientLog(stage, code, errorMessage, taskId);
    }
}
