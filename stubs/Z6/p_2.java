// Stand-in for kotlin.jvm.internal.Ref.IntRef under its obfuscated name (final in kotlin-stdlib, so written here).
package Z6;

public final class p_2 {
    public int a;
}
