// Stand-in for kotlin.io.FilesKt (nameWithoutExtension, extension) under its obfuscated name: delegates to kotlin-stdlib.
package V6;

import java.io.File;

public class c {
    public static String y(File file) {
        return kotlin.io.FilesKt.getNameWithoutExtension(file);
    }

    public static String x(File file) {
        return kotlin.io.FilesKt.getExtension(file);
    }
}
