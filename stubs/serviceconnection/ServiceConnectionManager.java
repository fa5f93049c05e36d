// Stand-in for a Google Play services internal that only dead code names: declaration only.
package serviceconnection;

public class ServiceConnectionManager {
    public Logger logger;

    public android.os.Handler getHandler() {
        return null;
    }

    public interface Logger {
        void info(String format, Object[] args);
    }
}
