// Stand-in for Aliyun OSS: the multipart calls of the SDK's resumable upload (initiate, upload part, complete, abort, list parts), answered as OSS does.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OssStandIn {
    private static final String XML = "application/xml";
    private static final Pattern PART = Pattern.compile("<Part>(.*?)</Part>", Pattern.DOTALL);
    private static final Pattern NUMBER = Pattern.compile("<PartNumber>\\s*(\\d+)\\s*</PartNumber>");
    private static final Pattern ETAG = Pattern.compile("<ETag>\\s*(?:&quot;|\")?([0-9A-Fa-f-]*)(?:&quot;|\")?\\s*</ETag>");

    /** Open multipart uploads by upload id. */
    private static final Map<String, Upload> UPLOADS = new ConcurrentHashMap<>();

    private static final class Upload {
        final String bucket;
        final String key;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();

        Upload(String bucket, String key) {
            this.bucket = bucket;
            this.key = key;
        }
    }

    private OssStandIn() {
    }

    static void handle(Exchange exchange, String host) throws IOException {
        String regionHost = StandInServers.REGION + ".aliyuncs.com";
        if (!host.endsWith("." + regionHost)) {
            error(exchange, 400, "InvalidArgument", "Unknown endpoint " + host, host);
            return;
        }
        exchange.responseHeaders.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        exchange.responseHeaders.put("Server", "AliyunOSS");
        String bucket = host.substring(0, host.length() - regionHost.length() - 1);
        String key = exchange.path.substring(1);
        Map<String, String> query = query(exchange.rawQuery);
        if (!authorized(exchange, host)) {
            return;
        }
        if (!bucket.equals(StandInServers.BUCKET)) {
            error(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.", host);
            return;
        }
        String objectName = bucket + "/" + key;
        boolean keepExisting = "true".equalsIgnoreCase(exchange.header("x-oss-forbid-overwrite"));
        String method = exchange.method;
        String uploadId = query.get("uploadId");
        if (method.equals("POST") && query.containsKey("uploads")) {
            if (keepExisting && StandInServers.objects().containsKey(objectName)) {
                error(exchange, 409, "FileAlreadyExists", "The object you specified already exists and can not be overwritten.", host);
                return;
            }
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            UPLOADS.put(id, new Upload(bucket, key));
            exchange.send(200, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<InitiateMultipartUploadResult>"
                    + "<Bucket>" + bucket + "</Bucket><Key>" + escape(key) + "</Key><UploadId>" + id + "</UploadId>"
                    + "</InitiateMultipartUploadResult>");
            return;
        }
        // Only multipart requests are served. A plain PutObject, GetObject or HeadObject on a key
        // carries no uploadId and gets 405 here, where OSS would store or return the object.
        if (uploadId == null) {
            error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", host);
            return;
        }
        if (method.equals("PUT") && query.containsKey("partNumber")) {
            awaitRelease();
        }
        Upload upload = UPLOADS.get(uploadId);
        if (upload == null || !upload.bucket.equals(bucket) || !upload.key.equals(key)) {
            error(exchange, 404, "NoSuchUpload", "The specified upload does not exist.", host);
            return;
        }
        switch (method) {
            case "PUT" -> {
                int number = Integer.parseInt(query.getOrDefault("partNumber", "0"));
                if (number < 1 || number > 10000) {
                    error(exchange, 400, "InvalidArgument", "Part number must be an integer between 1 and 10000.", host);
                    return;
                }
                synchronized (upload) {
                    upload.parts.put(number, exchange.body);
                }
                // The Content-MD5 header is never compared with the body, while OSS rejects a part
                // whose body does not match it with InvalidDigest.
                exchange.responseHeaders.put("ETag", "\"" + md5(exchange.body) + "\"");
                exchange.send(200, null, null);
            }
            case "POST" -> complete(exchange, host, upload, uploadId, objectName, keepExisting, new String(exchange.body, StandardCharsets.UTF_8));
            case "DELETE" -> {
                UPLOADS.remove(uploadId);
                StandInServers.abortedUploads().add(objectName);
                exchange.send(204, null, null);
            }
            case "GET" -> listParts(exchange, upload, uploadId, Integer.parseInt(query.getOrDefault("part-number-marker", "0")));
            default -> error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", host);
        }
    }

    private static void complete(Exchange exchange, String host, Upload upload, String uploadId, String objectName,
            boolean keepExisting, String xml) throws IOException {
        if (keepExisting && StandInServers.objects().containsKey(objectName)) {
            error(exchange, 409, "FileAlreadyExists", "The object you specified already exists and can not be overwritten.", host);
            return;
        }
        ByteArrayOutputStream object = new ByteArrayOutputStream();
        StringBuilder etags = new StringBuilder();
        int count = 0;
        int last = 0;
        Matcher part = PART.matcher(xml);
        synchronized (upload) {
            while (part.find()) {
                Matcher number = NUMBER.matcher(part.group(1));
                Matcher etag = ETAG.matcher(part.group(1));
                byte[] data = number.find() ? upload.parts.get(Integer.parseInt(number.group(1))) : null;
                if (data == null || !etag.find() || !etag.group(1).equalsIgnoreCase(md5(data))) {
                    error(exchange, 400, "InvalidPart", "One or more of the specified parts could not be found.", host);
                    return;
                }
                if (Integer.parseInt(number.group(1)) <= last) {
                    error(exchange, 400, "InvalidPartOrder", "The list of parts was not in ascending order.", host);
                    return;
                }
                last = Integer.parseInt(number.group(1));
                // No minimum part size is enforced. OSS refuses to complete an upload when any
                // part but the last is under 100 KB.
                object.write(data);
                etags.append(md5(data));
                count++;
            }
        }
        if (count == 0) {
            error(exchange, 400, "MalformedXML", "The XML you provided was not well-formed.", host);
            return;
        }
        UPLOADS.remove(uploadId);
        StandInServers.objects().put(objectName, object.toByteArray());
        String etag = md5(etags.toString().getBytes(StandardCharsets.US_ASCII)) + "-" + count;
        exchange.send(200, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CompleteMultipartUploadResult>"
                + "<Location>https://" + host + "/" + escape(upload.key) + "</Location><Bucket>" + upload.bucket
                + "</Bucket><Key>" + escape(upload.key) + "</Key><ETag>\"" + etag + "\"</ETag></CompleteMultipartUploadResult>");
    }

    private static void listParts(Exchange exchange, Upload upload, String uploadId, int marker) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListPartsResult><Bucket>")
                .append(upload.bucket).append("</Bucket><Key>").append(escape(upload.key)).append("</Key><UploadId>")
                .append(uploadId).append("</UploadId><PartNumberMarker>").append(marker).append("</PartNumberMarker>");
        StringBuilder parts = new StringBuilder();
        int next = marker;
        synchronized (upload) {
            for (Map.Entry<Integer, byte[]> e : upload.parts.tailMap(marker, false).entrySet()) {
                next = e.getKey();
                parts.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>2024-01-01T00:00:00.000Z</LastModified><ETag>\"")
                        .append(md5(e.getValue())).append("\"</ETag><Size>").append(e.getValue().length).append("</Size></Part>");
            }
        }
        // max-parts is ignored and the list is never truncated. Every part after the marker comes
        // back at once, with MaxParts 1000, IsTruncated false and a fixed LastModified, while OSS
        // pages by max-parts and gives each part its upload time.
        xml.append("<NextPartNumberMarker>").append(next).append("</NextPartNumberMarker><MaxParts>1000</MaxParts><IsTruncated>false</IsTruncated>")
                .append(parts).append("</ListPartsResult>");
        exchange.send(200, XML, xml.toString());
    }

    /** OSS checks the request's access key and security token: only those the STS stand-in issued pass. */
    private static boolean authorized(Exchange exchange, String host) throws IOException {
        String authorization = exchange.header("Authorization");
        String securityToken = exchange.header("x-oss-security-token");
        // A V4 header that starts with OSS4-HMAC-SHA256 fails the "OSS " prefix test and gets
        // AccessDenied here, though OSS accepts V4 signatures.
        if (authorization == null || !authorization.startsWith("OSS ") || authorization.indexOf(':') < 0) {
            error(exchange, 403, "AccessDenied", "AccessDenied", host);
            return false;
        }
        // Only the access key id before the colon and the security token are checked. The
        // signature after the colon is never verified, while OSS recomputes it from the request
        // and answers SignatureDoesNotMatch when it differs.
        String keyId = authorization.substring(4, authorization.indexOf(':'));
        String issued = ApiStandIn.ISSUED.get(keyId);
        if (issued == null) {
            error(exchange, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.", host);
            return false;
        }
        if (!issued.equals(securityToken)) {
            error(exchange, 403, "InvalidSecurityToken", "The security token you provided is invalid.", host);
            return false;
        }
        return true;
    }

    private static void awaitRelease() {
        Object hold = StandInServers.state().get("hold");
        if (hold != null) {
            StandInServers.shared("held", new AtomicInteger()).incrementAndGet();
            try {
                ((CountDownLatch) hold).await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void error(Exchange exchange, int status, String code, String message, String host) throws IOException {
        String requestId = exchange.responseHeaders.get("x-oss-request-id");
        exchange.send(status, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + message + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + host
                + "</HostId></Error>");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
