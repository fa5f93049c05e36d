/*
 * Lists the upload stages in order; inserting a constant anywhere but the end renumbers every
 * later code.
 */
package uploader;

/**
 * Stages of an upload, as sent in client logs. The wire code is ordinal() + 1011, so the order of
 * the constants fixes the codes: PrepareStsToken 1011, StsToken 1012, PrepareUpload 1013,
 * Upload 1014.
 */
public enum UploadStage {
    PrepareStsToken,
    StsToken,
    PrepareUpload,
    Upload
}
