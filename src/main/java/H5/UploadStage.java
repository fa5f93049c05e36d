package H5;

/** uploader.UploadStage under the name AnalysisTask imports: the constants it reads. */
public final class UploadStage {
    public static final uploader.UploadStage PrepareUpload = uploader.UploadStage.PrepareUpload;
    public static final uploader.UploadStage Upload = uploader.UploadStage.Upload;

    private UploadStage() {
    }
}
