// Stand-in for kotlin.Result.exceptionOrNull under its obfuscated name: delegates to types.Result.
package J6;

public class g_2 {
    public static Throwable a(Object result) {
        return types.Result.exceptionOf(result);
    }
}
