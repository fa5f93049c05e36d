// Stand-in for a Google Play services internal that only dead code names: declaration only.
package serviceconnection;

public class ServiceTask implements Runnable {
    public ServiceTask(int kind, android.content.ServiceConnection connection) {
    }

    @Override
    public void run() {
    }
}
