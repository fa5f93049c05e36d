// Stand-in for okhttp3.RequestBody.create under another name: delegates to it.
package http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class PayloadFactory {
    private PayloadFactory() {
    }

    public static RequestBody create(String content, MediaType contentType) {
        return RequestBody.create(content, contentType);
    }
}
