// Stand-in for kotlin.Unit (a final object in kotlin-stdlib, so written here): the value a Function returns when it has none.
package app.core;

public class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    protected UnitValue() {
    }
}
