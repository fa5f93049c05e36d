/*
 * Shared service-connection handler whose kind picks which owner object target holds and how
 * connect and disconnect events reach it. Kind 0 turns the binder into a recorder service on the
 * plugin and registers the plugin's callback; kind 2 stores an open-ID service on the helper and
 * wakes a thread waiting on its lock; every other kind logs the event and posts a task to the
 * manager's handler.
 */
package app.recorder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import bindertasks.BinderConnectedTask;
import deviceid.OpenIdHelper;
import openid.OpenIdService;
import openid.OpenIdServiceProxy;
import serviceconnection.ServiceConnectionManager;
import serviceconnection.ServiceTask;


public final class ServiceConnectionImpl implements ServiceConnection {
    public final int kind;

    /**
     * Its type must match kind, since each case casts it without checking.
     */
    public final Object target;

    public ServiceConnectionImpl(int switch_kind, Object object) {
        this.kind = switch_kind;
        this.target = object;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind) {
            case 0:
                {
                    RecorderService remoteService = null;
                    if (iBinder != null) {
                        IInterface iInterface = iBinder.queryLocalInterface("com.lusun.app.recorder.lusun_recorder.ILSRecorderService");
                        // queryLocalInterface yields the service object itself when it lives in
                        // this process; otherwise the binder is wrapped in a proxy that sends
                        // transactions.
                        if (iInterface != null && iInterface instanceof RecorderService) {
                            remoteService = (RecorderService) iInterface;
                        } else {
                            RecorderServiceProxy proxy = new RecorderServiceProxy();
                            remoteService = proxy;
                            proxy.remote = iBinder;
                        }
                    }
                    RecorderPlugin plugin = (RecorderPlugin) this.target;
                    // Set even when null, so a null binder leaves the plugin without a recorder
                    // and skips registration.
                    plugin.recorder = remoteService;
                    if (remoteService != null) {
                        remoteService.registerCallback(plugin.recorderConnection);
                    }
                    return;
                }
            case 2:
                {
                    OpenIdHelper helper = (OpenIdHelper) this.target;
                    OpenIdService openIdService = null;
                    if (iBinder != null) {
                        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
                        if (queryLocalInterface != null && (queryLocalInterface instanceof OpenIdService)) {
                            openIdService = (OpenIdService) queryLocalInterface;
                        } else {
                            OpenIdServiceProxy proxy = new OpenIdServiceProxy();
                            openIdService = proxy;
                            proxy.remote = iBinder;
                        }
                    }
                    // Assigned before notify, so the thread woken on the lock finds the service
                    // already stored.
                    helper.service = openIdService;
                    synchronized (((OpenIdHelper) this.target).lock) {
                        ((OpenIdHelper) this.target).lock.notify();
                    }
                    return;
                }
            default:
                {
                    Object obj = this.target;
                    ServiceConnectionManager manager = (ServiceConnectionManager) obj;
                    manager.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", new Object[]{componentName});
                    // The binder is handed to a task on the manager's handler rather than handled
                    // inside this callback.
                    manager.getHandler().post(new BinderConnectedTask(this, iBinder));
                    return;
                }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.kind) {
            case 0:
                {
                    RecorderPlugin plugin = (RecorderPlugin) this.target;
                    // The callback is unregistered while the old recorder is still reachable, and
                    // the field is cleared afterwards so later calls see no service.
                    if (plugin.recorder != null) {
                        plugin.recorder.unregisterCallback(plugin.recorderConnection);
                    }
                    plugin.recorder = null;
                    return;
                }
            case 2:
                {
                    ((OpenIdHelper) this.target).service = null;
                    return;
                }
            default:
                {
                    ServiceConnectionManager manager = (ServiceConnectionManager) this.target;
                    manager.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", new Object[]{componentName});
                    // Disconnect is forwarded the same way as connect, as a ServiceTask of kind 1
                    // on the manager's handler.
                    manager.getHandler().post(new ServiceTask(1, this));
                    return;
                }
        }
    }
}
