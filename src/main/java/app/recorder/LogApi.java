package app.recorder;

import java.util.Map;

/** ScreenRecorder's name for {@link ApiClient#post}. */
public final class LogApi {
    private LogApi() {
    }

    public static void submit(String path, Map body) {
        ApiClient.post(path, body);
    }
}
