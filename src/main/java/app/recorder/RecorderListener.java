package app.recorder;

/**
 * The status callback (ILSRecorderServiceCallback) as CallbackStub and CallbackProxy implement it:
 * the same interface as RecorderCallback, which the service side holds.
 */
public interface RecorderListener extends RecorderCallback {
}
