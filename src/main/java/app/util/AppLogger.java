/*
 * Builds client-log bodies and posts them through ApiClient. It also turns a caught throwable into
 * a failed result that callers discard.
 */
package app.util;

import app.recorder.ApiClient;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's server log. */
public final class AppLogger {
    private AppLogger() {
    }

    /**
     * Posts one client-log entry. Stages are sent shifted by 1000 (stage 3 goes out as 1003), as the
     * plugin's own log call does.
     */
    public static void log(String msg, int stage, int code, String uuid) {
        // LinkedHashMap keeps the body fields in insertion order: stage, err_code, err_msg, uuid.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("stage", stage + 1000);
        body.put("err_code", code);
        body.put("err_msg", msg);
        body.put("uuid", uuid);
        ApiClient.post("api/v2/submit_client_log", body);
    }

    /**
     * The failure half of a runCatching whose result nobody reads: the throwable becomes a failed
     * kotlin.Result and is dropped.
     */
    public static Object handleError(Throwable error) {
        return types.Result.createFailure(error);
    }
}
