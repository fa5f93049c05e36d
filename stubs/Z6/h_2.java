// Stand-in for kotlin.jvm.internal.Intrinsics under its obfuscated name: delegates to checks.Checks.
package Z6;

public class h_2 {
    public static boolean a(Object first, Object second) {
        return checks.Checks.areEqual(first, second);
    }

    public static void b(Object value) {
        checks.Checks.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        checks.Checks.checkExpression(value, expression);
    }

    public static void e(Object value, String paramName) {
        checks.Checks.checkNotNullParameter(value, paramName);
    }

    public static void i(String propertyName) {
        checks.Checks.throwUninitializedProperty(propertyName);
    }
}
