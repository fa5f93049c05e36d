// Stand-in for Guava's ListenableFuture as CameraX returns it, under its obfuscated name (b = addListener): a future that is already done.
package Q;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class d_2 {
    private final Object value;

    private d_2(Object value) {
        this.value = value;
    }

    public static d_2 completed(Object value) {
        return new d_2(value);
    }

    /** addListener: the future is done, so the listener goes to the executor at once. */
    public void b(Runnable listener, Executor executor) {
        executor.execute(listener);
    }

    public Object get() throws InterruptedException, ExecutionException {
        return value;
    }
}
