/*
 * Builds service-side objects on demand as a Kotlin Function0 chosen by kind. Kind 0 wraps the
 * service in a RecorderServiceStub and kind 1 in a RecordingController. Kind 2 builds a
 * TouchPoints from three callbacks for LSOverlayService: a start action and a bind action on one
 * shared intent, plus a kind-3 factory. Any other kind unbinds overlayConnection and returns Unit,
 * so the three callbacks start, bind and unbind the overlay service.
 */
package app.recorder;

import android.content.Intent;

import com.lusun.app.recorder.lusun_recorder.LSOverlayService;
import com.lusun.app.recorder.lusun_recorder.LSRecorderService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ServiceComponentFactory implements Function0
{
    public final int kind;
    public final LSRecorderService service;

    public ServiceComponentFactory(LSRecorderService service, int kind)
    {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke()
    {
        LSRecorderService service = this.service;
        switch (kind)
        {
            case 0:
            {
                return new RecorderServiceStub(service);
            }
            case 1:
            {
                return new RecordingController(service);
            }
            case 2:
            {
                Intent intent = new Intent(service, LSOverlayService.class);
                return new TouchPoints(new ServiceAction(service, intent, 0), new ServiceAction(service, intent, 1), new ServiceComponentFactory(service, 3));
            }
            default:
            {
                service.unbindService(service.overlayConnection);
                return Unit.INSTANCE;
            }
        }
    }
}
