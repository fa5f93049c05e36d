// Stand-in for kotlin.jvm.functions.Function0 under the name functions.ValueSupplier: extends app.functions.ValueSupplier.
package functions;

public interface ValueSupplier extends app.functions.ValueSupplier {
}
