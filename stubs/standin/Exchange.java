// Stand-in servers' HTTP/1.1 exchange (for the app's API hosts and OSS): one request and its answer, header names sent as written (OSS clients read "ETag").
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

final class Exchange {
    final String method;
    final String path;
    final String rawQuery;
    final Map<String, String> requestHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final byte[] body;
    final Map<String, String> responseHeaders = new LinkedHashMap<>();
    private final OutputStream out;

    /** Reads one request; null when the connection closed first. */
    static Exchange read(InputStream in, OutputStream out) throws IOException {
        String requestLine = line(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return null;
        }
        return new Exchange(requestLine.split(" "), in, out);
    }

    private Exchange(String[] requestLine, InputStream in, OutputStream out) throws IOException {
        this.out = out;
        method = requestLine[0];
        URI uri = URI.create(requestLine[1]);
        path = uri.getPath();
        rawQuery = uri.getRawQuery();
        for (String line; (line = line(in)) != null && !line.isEmpty(); ) {
            int colon = line.indexOf(':');
            // A repeated header keeps only its last value, where HTTP allows repeats to be joined
            // with commas.
            requestHeaders.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }
        if ("chunked".equalsIgnoreCase(header("Transfer-Encoding"))) {
            ByteArrayOutputStream chunks = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                chunks.write(in.readNBytes(size));
            }
            while (!line(in).isEmpty()) {
                // trailers
            }
            body = chunks.toByteArray();
        } else {
            String length = header("Content-Length");
            body = in.readNBytes(length == null ? 0 : Integer.parseInt(length));
        }
    }

    String header(String name) {
        return requestHeaders.get(name);
    }

    /** Answers and closes the connection ("Connection: close"). */
    void send(int status, String contentType, String text) throws IOException {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        // The reason phrase is "OK" for every status below 300 and "Error" otherwise, not the
        // standard phrase for the code, so a 404 goes out as "404 Error".
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(status < 300 ? " OK" : " Error").append("\r\n");
        if (contentType != null) {
            responseHeaders.put("Content-Type", contentType);
        }
        responseHeaders.put("Content-Length", String.valueOf(bytes.length));
        responseHeaders.put("Connection", "close");
        responseHeaders.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
