// Stand-in for kotlin.jvm.internal.Ref.FloatRef under its obfuscated name (final in kotlin-stdlib, so written here).
package Z6;

public final class o_2 {
    public float a;
}
