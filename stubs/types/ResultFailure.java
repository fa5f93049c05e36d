// Stand-in for kotlin.Result.Failure: the failed value runCatching keeps; J6.f_2 extends it, and failures are made as J6.f_2.
package types;

public class ResultFailure {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }
}
