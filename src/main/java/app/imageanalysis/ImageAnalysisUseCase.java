package app.imageanalysis;

import B.Executors;
import A.CallbackWrapper;
import L.CameraInput;
import Q.ExecutorHelper;

public final class ImageAnalysisUseCase extends UseCase {
    @Override
    public final void onDetached() {
    }

    @Override
    public final ImageProxy createProxy(CameraInput cameraInput) {
        ImageProxy imageProxy = cameraInput.acquireImage();
        return imageProxy;
    }

    @Override
    public final void submitImage(ImageProxy proxy) {
        // With a direct executor, the callback runs on whichever thread completes the analysis
        // result.
        ExecutorHelper.addCallback(analyzeImage(proxy), new CallbackWrapper(9, proxy), Executors.directExecutor());
    }
}
