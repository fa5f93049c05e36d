// Stand-in for CameraX ImageOutputConfig under its obfuscated name: its config check.
package L;

public final class l0_2 {
    private l0_2() {
    }

    /**
     * validateConfig: the library rejects a config that sets both a target aspect ratio and a target
     * resolution; the stand-in has neither option, so every config passes.
     */
    public static void n(i0_2 config) {
    }
}
