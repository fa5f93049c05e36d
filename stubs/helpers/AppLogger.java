// Stand-in for kotlin.Result's createFailure under the name helpers.AppLogger: extends types.Result.
package helpers;

public class AppLogger extends types.Result {
}
