/*
 * Hands a camera frame off for analysis on another thread: analyze() bundles the use case, frame,
 * transform, output proxy, crop rectangle and analysis target captured at construction with the
 * caller's completer into a mode-0 AnalysisTask and submits it to the stored executor. The method
 * returns at once, and the task settles the completer later, when it runs.
 */
package app.imageanalysis;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.concurrent.Executor;

import u0.Analyzer;
import u0.AnalyzerCompleter;

public final class AnalysisDispatcher implements Analyzer {
    public final UseCase useCase;
    public final Executor executor;
    public final ImageProxy imageProxy;
    public final Matrix transform;
    public final ImageProxy outputProxy;
    public final Rect cropRect;
    public final AnalysisTarget analyzer;

    public AnalysisDispatcher(UseCase useCase, Executor executor, ImageProxy imageProxy,
                              Matrix transform, ImageProxy outputProxy, Rect cropRect,
                              AnalysisTarget analyzer) {
        this.useCase = useCase;
        this.executor = executor;
        this.imageProxy = imageProxy;
        this.transform = transform;
        this.outputProxy = outputProxy;
        this.cropRect = cropRect;
        this.analyzer = analyzer;
    }

    @Override
    public final Object analyze(AnalyzerCompleter completer) {
        UseCase useCase = this.useCase;
        ImageProxy imageProxy = this.imageProxy;
        Matrix transform = this.transform;
        Rect cropRect = this.cropRect;
        AnalysisTarget analyzer = this.analyzer;
        ImageProxy outputProxy = this.outputProxy;
        AnalysisTask task = new AnalysisTask(useCase, imageProxy, transform, outputProxy, cropRect, analyzer, completer);
        executor.execute(task);
        // The returned string is only a label; the frame's outcome is reported through the
        // completer, not through this value.
        return "analyzeImage";
    }
}
