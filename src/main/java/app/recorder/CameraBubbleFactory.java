/*
 * Builds, on each invoke, one of the objects the floating camera preview needs, using the owner's
 * lifecycleOwner as its Context: the window manager, a YUV converter, the bubble's square window
 * parameters, or the main executor. Nothing is cached, so every call fetches or creates its value
 * anew, and a new converter or params object is made each time.
 */
package app.recorder;

import android.os.Build;
import android.view.WindowManager;
import kotlin.jvm.functions.Function0;

import app.util.PreferenceHelper;
import androidx.core.content.ContextCompat;

public final class CameraBubbleFactory implements Function0
{
    public final int kind;
    public final FloatingPreview owner;

    public CameraBubbleFactory(FloatingPreview owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke()
    {
        // The kind value picks the product. 0 is the window manager, 1 is a YUV converter and 2 is
        // the overlay layout params. Any other value returns the owner's main executor.
        switch (kind)
        {
            case 0:
            {
                return this.owner.lifecycleOwner.getSystemService(WindowManager.class);
            }
            case 1:
            {
                return new YuvToRgbConverter(this.owner.lifecycleOwner);
            }
            case 2:
            {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // start | bottom
                params.gravity = 8388691;
                FloatingPreview owner = this.owner;
                // The x and y offsets pass through PreferenceHelper.dpToPx with the owner's context.
                params.x = PreferenceHelper.dpToPx(owner.lifecycleOwner, 16);
                // With bottom gravity, y is measured up from the bottom edge, so the bubble sits
                // 135 dp above it and 16 dp in from the start edge.
                params.y = PreferenceHelper.dpToPx(owner.lifecycleOwner, 135);
                // Width and height are both previewSize, so the overlay window is always square.
                params.height = params.width = owner.sizePx;
                // translucent, not focusable and not touch modal
                params.format = -3;
                params.flags = 40;
                // application overlay on Android 8.0 and later, system alert before
                params.type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2003;
                return params;
            }
            default:
            {
                return ContextCompat.getMainExecutor(this.owner.lifecycleOwner);
            }
        }
    }
}
