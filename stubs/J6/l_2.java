// Stand-in for kotlin.Unit under its obfuscated name: extends app.core.UnitValue, with its instance as field a.
package J6;

public class l_2 extends app.core.UnitValue {
    public static final l_2 a = new l_2();
}
