// Stand-in for the app's API server: hands out OSS STS tokens, records client logs and cancelled tasks.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ApiStandIn {
    /** Security token of each access key id handed out; OssStandIn accepts only these. */
    static final Map<String, String> ISSUED = new ConcurrentHashMap<>();

    private ApiStandIn() {
    }

    static void handle(Exchange exchange, String host) throws IOException {
        String path = exchange.path;
        String authorization = exchange.header("Authorization");
        boolean post = "POST".equals(exchange.method);
        boolean log = path.equals("/api/v2/submit_client_log");
        // Client logs and cancel requests are only recorded, and any body gets the same success
        // answer.
        if (post && (log || path.equals("/api/v2/cancel_task_video"))) {
            Map<String, String> request = new LinkedHashMap<>();
            request.put("host", host);
            request.put("authorization", authorization);
            request.put("userAgent", exchange.header("User-Agent"));
            request.put("body", new String(exchange.body, StandardCharsets.UTF_8));
            (log ? StandInServers.clientLogs() : StandInServers.cancelledTasks()).add(request);
            exchange.send(200, "application/json", "{\"code\":0,\"message\":\"ok\"}");
        } else if (post && path.equals("/api/v2/get_oss_sts_token")) {
            if (authorization == null || !authorization.startsWith("Bearer ") || authorization.substring(7).isBlank()) {
                exchange.send(401, "application/json", "{\"code\":401,\"message\":\"Unauthorized\"}");
                return;
            }
            String keyId = "STS.standin" + UUID.randomUUID().toString().replace("-", "");
            String securityToken = UUID.randomUUID().toString();
            ISSUED.put(keyId, securityToken);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            String expiration = iso.format(new Date(System.currentTimeMillis() + 3600_000L));
            // The access_key_secret is random and never stored, so no OSS signature made with it
            // is ever checked.
            exchange.send(200, "application/json", "{\"access_key_id\":\"" + keyId
                    + "\",\"access_key_secret\":\"" + UUID.randomUUID() + "\",\"security_token\":\"" + securityToken
                    + "\",\"region\":\"" + StandInServers.REGION + "\",\"bucket\":\"" + StandInServers.BUCKET
                    + "\",\"expiration\":\"" + expiration + "\"}");
        } else {
            exchange.send(404, "application/json", "{\"code\":404,\"message\":\"Not Found\"}");
        }
    }
}
