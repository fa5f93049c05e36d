/*
 * Flutter platform view factory that builds one of two views, chosen by the kind given at
 * construction, whenever Flutter asks for a view with an id. Kind 0 yields a DualCameraPreview.
 * Any other kind yields a PlatformVideoView whose URL comes from the creation arguments. Arguments
 * are decoded with StandardMessageCodec, and the messenger is passed to every view created.
 */
package app.dualcamera;

import android.content.Context;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public final class PreviewViewFactory extends PlatformViewFactory {
    public final BinaryMessenger messenger;

    public PreviewViewFactory(BinaryMessenger messenger, int viewType) {
        super(StandardMessageCodec.INSTANCE);
        this.kind = viewType;
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        switch (kind) {
            case 0: {
                Log.i("DualCameraPreview", "factory create viewId=" + id);
                return new DualCameraPreview(context, messenger, id);
            }
            default: {
                String videoUrl = null;
                // A missing or non-map argument, or a videoUrl that is not a string, leaves the
                // URL null.
                Map params = args instanceof Map ? (Map) args : null;
                Object value = params != null ? params.get("videoUrl") : null;
                if (value instanceof String) videoUrl = (String) value;
                return new PlatformVideoView(context, messenger, id, videoUrl);
            }
        }
    }

    // 0 creates the dual camera preview, any other value a video view
    public final int kind;
}
