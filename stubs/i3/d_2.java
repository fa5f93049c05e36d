// Stand-in for kotlin.ResultKt.createFailure under its obfuscated name: delegates to types.Result.
package i3;

public class d_2 {
    public static Object i(Throwable exception) {
        return types.Result.createFailure(exception);
    }
}
