// Stand-in for a Google Play services internal that only dead code names: declaration only.
package bindertasks;

public class BinderConnectedTask implements Runnable {
    public BinderConnectedTask(android.content.ServiceConnection connection, android.os.IBinder binder) {
    }

    @Override
    public void run() {
    }
}
