// Stand-in for kotlin.jvm.internal.Ref.BooleanRef under its obfuscated name (final in kotlin-stdlib, so written here).
package Z6;

public final class n_2 {
    public boolean a;
}
