// Stand-in for kotlin.jvm.internal.Ref.ObjectRef under its obfuscated name (final in kotlin-stdlib, so written here).
package Z6;

public final class r_2 {
    public Object a;
}
