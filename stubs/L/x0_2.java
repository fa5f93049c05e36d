// Stand-in for CameraX OptionsBundle under its obfuscated name: an option-to-value map.
package L;

import java.util.LinkedHashMap;
import java.util.Map;

public class x0_2 {
    /**
     * Keyed by option identity in insertion order; CameraX's bundle sorts options by id and
     * matches them by id.
     */
    public final Map<g_2<?>, Object> options;

    x0_2(Map<g_2<?>, Object> options) {
        this.options = options;
    }

    /** OptionsBundle.from: a copy of the bundle's options. */
    public static x0_2 w(x0_2 bundle) {
        return new x0_2(new LinkedHashMap<>(bundle.options));
    }

    /** retrieveOption(option, defaultValue). */
    public final Object f(g_2<?> option, Object defaultValue) {
        return options.containsKey(option) ? options.get(option) : defaultValue;
    }
}
