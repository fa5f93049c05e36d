// Stand-in for kotlin.Unit under the name lang.UnitValue: extends app.core.UnitValue (INSTANCE is inherited).
package lang;

public class UnitValue extends app.core.UnitValue {
}
