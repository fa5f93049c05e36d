// Stand-in for CameraX ImageAnalysisConfig under its obfuscated name: the image-analysis options.
package L;

public final class i0_2 {
    /** The backpressure strategy: 0 keeps only the latest frame, 1 blocks the producer. */
    public static final g_2<Integer> O = new g_2<>("camerax.core.imageAnalysis.backpressureStrategy");

    public final x0_2 config;

    public i0_2(x0_2 config) {
        this.config = config;
    }
}
