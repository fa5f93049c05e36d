/*
 * Implements ServiceConnection with empty callbacks, so whoever binds with it gets no notice when
 * the service connects or disconnects.
 */
package app.recorder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// ── NoopServiceConnection ─────────────────────────────────────────────────────

public final class NoopServiceConnection
implements ServiceConnection {
   @Override
   public final void onServiceConnected(ComponentName name, IBinder service) {
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
   }
}
