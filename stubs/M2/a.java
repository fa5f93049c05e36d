// Stand-in for LightCompressor's Configuration under its obfuscated name: only the output video names are used.
package M2;

import java.util.List;

public final class a {
    /** One output name per source video. */
    public final List<?> d;

    public a(List<?> videoNames) {
        this.d = videoNames;
    }
}
