// Stand-in for LightCompressor's per-video CoroutineExceptionHandler under its obfuscated name: a failure the coroutine did not catch goes to listener.onFailure.
package K2;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class a extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    private final CompressionListener listener;
    private final int index;

    public a(CompressionListener listener, int index) {
        super(CoroutineExceptionHandler.Key);
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        String message = exception.getMessage();
        listener.onFailure(index, message != null ? message : exception.toString());
    }
}
