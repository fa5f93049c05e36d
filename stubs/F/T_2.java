// Stand-in for the CameraX use-case builders, R8-merged under one obfuscated name: kind 0 ImageAnalysis.Builder, kind 2 Preview.Builder (d = build).
package F;

public final class T_2 {
    public final int kind;
    public final L.t0_2 b = L.t0_2.x();

    public T_2(int kind) {
        this.kind = kind;
    }

    /** Preview.Builder.build. */
    public A0_2 d() {
        return new A0_2(L.x0_2.w(b));
    }
}
