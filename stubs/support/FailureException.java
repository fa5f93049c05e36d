// Stand-in for a Google Play services internal that only dead code names: declaration only.
package support;

public class FailureException extends RuntimeException {
    public FailureException(String message) {
    }
}
