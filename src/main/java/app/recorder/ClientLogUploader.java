package app.recorder;

import java.util.Map;

/** RecorderServiceStub's name for {@link ApiClient#post}. */
public final class ClientLogUploader {
    private ClientLogUploader() {
    }

    public static void submit(String path, Map body) {
        ApiClient.post(path, body);
    }
}
