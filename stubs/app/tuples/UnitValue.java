// Stand-in for kotlin.Unit under the name app.tuples.UnitValue: extends app.core.UnitValue (INSTANCE is inherited).
package app.tuples;

public class UnitValue extends app.core.UnitValue {
}
