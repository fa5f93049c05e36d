// Stand-in for kotlin.jvm.internal.FunctionReferenceImpl under its obfuscated name: extends it and keeps the bound receiver as field b.
package Z6;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class g_2 extends FunctionReferenceImpl {
    public final Object b;

    public g_2(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
        this.b = receiver;
    }
}
