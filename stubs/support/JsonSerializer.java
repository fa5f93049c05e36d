// Stand-in for com.google.gson.Gson under another name: delegates to it.
package support;

import com.google.gson.Gson;

public final class JsonSerializer {
    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
