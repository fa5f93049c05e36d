/*
 * Runnable that starts a DualCameraPreview in two steps chosen by mode. Mode 0 skips work when the
 * preview is already configured, shows an error when camera permission is missing, and otherwise
 * posts a mode 1 task to the preview's handler. Mode 1 groups camera ids by lens facing and picks
 * one back and one front camera. On API 30 and above it prefers a pair listed together in a
 * concurrent camera set. It then starts the back camera with true and the front camera with false.
 */
package app.dualcamera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import androidx.core.content.ContextCompat;

public final class PreviewTask implements Runnable {
    public final DualCameraPreview preview;
    // 0 checks the camera permission, any other value opens the cameras
    public final int mode;

    public PreviewTask(DualCameraPreview preview, int mode) {
        this.mode = mode;
        this.preview = preview;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                DualCameraPreview view = preview;
                Log.i("DualCameraPreview", "maybeStartPreview");
                if (!view.concurrentState.configured) {
                    // A result of 0 is PERMISSION_GRANTED, so any other value means the permission
                    // is missing.
                    if (ContextCompat.checkSelfPermission(view.context, "android.permission.CAMERA") != 0) {
                        view.showError("无法获取摄像头权限");
                    } else {
                        view.handler.post(new PreviewTask(view, 1));
                    }
                }
                break;
            }
            default: {
                start();
                break;
            }
        }
    }

    private void start() {
        DualCameraPreview view = preview;
        // Returns if a session is configured or either runtime already exists, so a repeated task
        // does not open the cameras twice.
        if (view.concurrentState.configured || view.backRuntime != null || view.frontRuntime != null) return;
        List<String> front = new ArrayList<String>();
        List<String> back = new ArrayList<String>();
        try {
            CameraManager manager = view.cameraManager;
            String[] ids = manager.getCameraIdList();
            for (String id : ids) {
                CameraCharacteristics c = manager.getCameraCharacteristics(id);
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                // Cameras whose facing is null or external fall into neither list and are ignored.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    front.add(id);
                } else if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    back.add(id);
                }
            }
            CameraIdPair selected = null;
            // Both lists must be non-empty; otherwise selected stays null and the error below is
            // shown.
            if (!front.isEmpty() && !back.isEmpty()) {
                if (Build.VERSION.SDK_INT >= 30) {
                    Set<Set<String>> concurrentSets = manager.getConcurrentCameraIds();
                    Log.i("DualCameraPreview", "concurrent camera sets=" + concurrentSets + " front=" + front + " back=" + back);
                    List<CameraIdPair> supported = new ArrayList<>();
                    // Builds every back/front combination for each concurrent set. For example, 2
                    // back ids, 1 front id and 2 sets give 4 candidates, ordered by set, then back
                    // id, then front id.
                    for (Set<String> set : concurrentSets) {
                        List<CameraIdPair> perSet = new ArrayList<>();
                        for (String backId : back) {
                            // For a collection this is just front's size, used as the initial
                            // capacity.
                            List<CameraIdPair> perBack = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(front, 10));
                            for (String frontId : front) {
                                perBack.add(new CameraIdPair(backId, frontId, set));
                            }
                            CollectionsKt.addAll(perSet, perBack);
                        }
                        CollectionsKt.addAll(supported, perSet);
                    }

                    // First back/front combination that can stream at the same time
                    Iterator<CameraIdPair> iter = supported.iterator();
                    CameraIdPair match = null;
                    while (iter.hasNext()) {
                        CameraIdPair pair = iter.next();
                        // A candidate qualifies only if its set contains both of its ids.
                        if (pair.supportedSet.contains(pair.backId) && pair.supportedSet.contains(pair.frontId)) {
                            match = pair;
                            break;
                        }
                    }
                    CameraIdPair result = match;
                    // Rebuilt without the set, so only the two ids are carried forward.
                    if (result != null) selected = new CameraIdPair(result.backId, result.frontId);
                }
                if (selected == null) {
                    // Falls back to the first back id and first front id in camera-list order.
                    // This path is taken below API 30 or when no set holds both ids.
                    selected = new CameraIdPair((String) CollectionsKt.first(back), (String) CollectionsKt.first(front));
                }
            }

            if (selected == null) {
                view.showError("当前设备不支持前后摄像头同时预览");
                return;
            }

            String cameraId = selected.backId;
            String frontId = selected.frontId;
            Log.i("DualCameraPreview", "selected cameras back=" + cameraId + " front=" + frontId);
            // The back camera starts before the front one, each drawing into its own view.
            view.startCamera(cameraId, view.backView, true);
            view.startCamera(frontId, view.frontView, false);
        } catch (CameraAccessException e) {
            // A CameraAccessException from the camera manager propagates out of run unchanged
            // rather than being handled here.
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown as is.
        // The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
