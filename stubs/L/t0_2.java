// Stand-in for CameraX MutableOptionsBundle under its obfuscated name: an OptionsBundle that takes new values.
package L;

import java.util.LinkedHashMap;

public final class t0_2 extends x0_2 {
    public t0_2() {
        super(new LinkedHashMap<>());
    }

    /** MutableOptionsBundle.create. */
    public static t0_2 x() {
        return new t0_2();
    }

    /** insertOption(option, value). */
    public final void A(g_2<?> option, Object value) {
        options.put(option, value);
    }

    /** insertOption(option, priority, value); the stand-in keeps no priorities. */
    public final void z(g_2<?> option, Object priority, Object value) {
        options.put(option, value);
    }
}
