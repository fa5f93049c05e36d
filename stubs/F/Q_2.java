// Stand-in for CameraX ImageAnalysis.Analyzer under its obfuscated name (a = analyze).
package F;

public interface Q_2 {
    void a(J0_2 image);
}
