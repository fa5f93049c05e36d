// Stand-in for a library internal that only dead code names: declaration only.
package loading;

public class DataFetcher {
}
