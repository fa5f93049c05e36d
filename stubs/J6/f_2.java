// Stand-in for kotlin.Result.Failure under its obfuscated name: extends types.ResultFailure; types.Result makes failures of this class.
package J6;

public class f_2 extends types.ResultFailure {
    public f_2(Throwable exception) {
        super(exception);
    }
}
