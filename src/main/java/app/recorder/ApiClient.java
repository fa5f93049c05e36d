/*
 * Sends a JSON POST to one of two fixed hosts and passes the reply to an ApiCallbackLogger that
 * prints the path and the response body. The static settings must be assigned before calling post.
 */
package app.recorder;

import java.util.Map;

import com.google.gson.Gson;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Request;
import util.Checks;

public abstract class ApiClient {
   public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");
   public static final Gson gson = new Gson();
   /**
    * Only the exact value "prod" selects the first host. Any other value, including the empty
    * default, selects the second.
    */
   public static String environment = "";
   // accessToken是我们请求接口的认证凭证
   public static String accessToken = "";
   public static String userAgent = "";

   public static void post(String path, Map body) {
      try {
         OkHttpClient client = new OkHttpClient();
         Request.Builder builder = new Request.Builder();
         builder.url((environment.equals("prod") ? "https://api.primary.example" : "https://api.secondary.example") + "/" + path);
         builder.header("Authorization", "Bearer ".concat(accessToken));
         builder.header("User-Agent", ApiClient.userAgent);

         String json = ApiClient.gson.toJson(body);
         Checks.checkExpression(json, "toJson(...)");

         builder.method("POST", RequestBody.create(json, ApiClient.jsonMediaType));
         Request clientRequest = builder.build();
         Call httpCall = client.newCall(clientRequest);
         // enqueue returns at once and the request runs on OkHttp's dispatcher threads. Network
         // errors therefore reach the callback's onFailure, while the catch below only sees
         // failures raised while building the request.
         httpCall.enqueue(new ApiCallbackLogger(0, path, false));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

}
