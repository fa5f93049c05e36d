/*
 * Talks to the upload backend over OkHttp. fetchStsToken posts an empty JSON object with the
 * caller's bearer token and parses the reply into an StsToken. reportClientLog posts a stage
 * report in the background. The static token, env and userAgent fields are set by the plugin's
 * setToken call and read by reportClientLog when it sends.
 */
package uploader;

import app.recorder.ApiCallbackLogger;

import checks.Checks;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import lang.KeyValuePair;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

import util.MapUtils;

public abstract class UploadClient {
    public static String userAgent = "";
    public static String token = "";
    public static String env = "";

    public static final Gson gson = new Gson();
    public static final LinkedHashMap uploadTasks = new LinkedHashMap();
    public static final MediaType jsonMediaType;

    static {
        jsonMediaType = MediaType.get("application/json; charset=utf-8");
    }

    public static StsToken fetchStsToken(String accessToken, String taskId, String baseUrl, String userAgent, boolean detailedTaskLog) {
        StsToken token;
        if (detailedTaskLog) {
            // Stage reports go out only when detailedTaskLog is true: code 0 with the start and
            // success messages, 1 with the failure message.
            reportClientLog(UploadStage.PrepareStsToken, 0, "开始获取 stsToken", taskId);
        }

        try {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(baseUrl.concat("/api/v2/get_oss_sts_token"));
            builder.header("Authorization", "Bearer ".concat(accessToken));
            builder.header("User-Agent", userAgent);
            MediaType mediaType = jsonMediaType;
            // i stays 0, so the success report carries code 0.
            int i = 0;
            builder.method("POST", RequestBody.create(mediaType, "{}"));
            Request request = builder.build();
            // execute blocks the calling thread until the response arrives.
            RealCall call = new RealCall(client, request, false);
            ResponseBody body = call.execute().body();
            // A missing body passes null to Gson, which returns null, and the later check on the
            // token then sends control to the catch.
            token = gson.fromJson(body != null ? body.string() : null, StsToken.class);

            if (detailedTaskLog) {
                reportClientLog(UploadStage.StsToken, i, "获取 stsToken 成功", taskId);
            }
            Checks.checkNotNull(token);
            return token;
        } catch (Exception e) {
            if (detailedTaskLog) {
                reportClientLog(UploadStage.StsToken, 1, "获取 stsToken 失败 " + e, taskId);
            }
            // rethrow throws e itself, unwrapped, even when it is a checked exception, so the
            // throw statement here is never reached.
            throw rethrow(e);
        }
    }

    public static void reportClientLog(UploadStage stage, int code, String errorMessage, String taskId) {
        try {
            OkHttpClient client = new OkHttpClient();
            // Any env other than exactly "prod", including the unset default, selects the second
            // host.
            String apiEnv = env.equals("prod") ? "https://api.uploadhub.example" : "https://api-cn.uploadhub.example";

            KeyValuePair[] params = new KeyValuePair[4];
            // The stage is sent as its ordinal plus 1011, so the first UploadStage constant is
            // reported as 1011 and the third as 1013.
            params[0] = new KeyValuePair("stage", stage.ordinal() + 1011);
            params[1] = new KeyValuePair("err_code", code);
            params[2] = new KeyValuePair("err_msg", errorMessage);
            params[3] = new KeyValuePair("uuid", taskId);

            String json = gson.toJson(MapUtils.mapOf(params));
            System.out.println(json);

            Request.Builder builder = new Request.Builder();
            builder.url(apiEnv.concat("/api/v2/submit_client_log"));
            // Uses the static token stored by setToken, not the access token passed to
            // fetchStsToken.
            builder.header("Authorization", "Bearer ".concat(token));
            builder.header("User-Agent", userAgent);
            builder.method("POST", RequestBody.create(jsonMediaType, json));
            Request request = builder.build();
            RealCall call = new RealCall(client, request, false);
            // enqueue returns at once and ApiCallbackLogger receives the response, so the catch
            // only covers errors raised while the request is built and queued.
            call.enqueue(new ApiCallbackLogger(9));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows any exception, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
