/*
 * Wraps one deferred service operation as a Kotlin Function0. Kind 0 starts the stored intent as a
 * service and returns Unit. Any other kind binds the intent to the service's overlayConnection
 * with BIND_AUTO_CREATE and returns bindService's boolean. The service and intent are fixed at
 * construction, so each invoke repeats the same operation.
 */
package app.recorder;

import android.content.Context;
import android.content.Intent;

import com.lusun.app.recorder.lusun_recorder.LSRecorderService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ServiceAction implements Function0
{
    public final int kind;
    public final Intent intent;
    public final LSRecorderService service;

    public ServiceAction(LSRecorderService service, Intent intent, int kind)
    {
        this.kind = kind;
        this.service = service;
        this.intent = intent;
    }

    @Override
    public final Object invoke()
    {
        Intent intent = this.intent;
        LSRecorderService service = this.service;
        switch (kind)
        {
            case 0:
            {
                service.startService(intent);
                return Unit.INSTANCE;
            }
            default:
            {
                return service.bindService(intent, service.overlayConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }
}
