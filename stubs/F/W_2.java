// Stand-in for CameraX ImageAnalysis under its obfuscated name (K = setAnalyzer).
package F;

import java.util.concurrent.Executor;

public final class W_2 extends UseCase {
    public final L.i0_2 config;
    private volatile Executor executor;
    private volatile Q_2 analyzer;

    public W_2(L.i0_2 config) {
        this.config = config;
    }

    public void K(Executor executor, Q_2 analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Override
    protected boolean hasOutput() {
        return analyzer != null;
    }

    @Override
    protected void dispatch(StandInImage frame) {
        Q_2 target = analyzer;
        Executor targetExecutor = executor;
        if (target == null) {
            frame.close();
            return;
        }
        J0_2 proxy = new J0_2(frame, frame.getWidth(), frame.getHeight());
        // Every frame is handed on; this stub ignores config's backpressure strategy, unlike
        // CameraX ImageAnalysis.
        targetExecutor.execute(() -> target.a(proxy));
    }
}
