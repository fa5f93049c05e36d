package app.logs;

import uploader.UploadStage;

/** uploader.UploadStage under the name MultiTask imports: the constant it reads. */
public final class LogCategory {
    public static final UploadStage Upload = UploadStage.Upload;

    private LogCategory() {
    }
}
