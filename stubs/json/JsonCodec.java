// Stand-in for com.google.gson.Gson under another name: delegates to it.
package json;

import com.google.gson.Gson;

public final class JsonCodec {
    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
