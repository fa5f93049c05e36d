package app.recorder;

import java.util.Map;

import app.camera.RequestBuilder;
import call.PendingCall;
import okhttp3.MediaType;
import http.HttpClient;
import http.PayloadFactory;
import okhttp3.Request;
import support.JsonSerializer;
import util.Checks;

public abstract class ApiClient {
   public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");
   public static final JsonSerializer gson = new JsonSerializer();
   public static String environment = "";
   // accessToken是我们请求接口的认证凭证
   public static String accessToken = "";
   public static String userAgent = "";

   public static void post(String path, Map body) {
      try {
         HttpClient client = new HttpClient();
         RequestBuilder builder = new RequestBuilder(12);
         builder.url((environment.equals("prod") ? "https://api.primary.example" : "https://api.secondary.example") + "/" + path);
         builder.header("Authorization", "Bearer ".concat(accessToken));
         builder.header("User-Agent", ApiClient.userAgent);

         String json = ApiClient.gson.toJson(body);
         Checks.checkExpression(json, "toJson(...)");

         builder.method("POST", PayloadFactory.create(json, ApiClient.jsonMediaType));
         Request clientRequest = builder.build();
         PendingCall httpCall = new PendingCall(client, clientRequest);
         httpCall.enqueue(new ApiCallbackLogger(0, path, false));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

}
