/*
 * Shows camera frames in a round floating window. Each frame given to a() is converted from YUV to
 * a reused ARGB bitmap with RenderScript, under the converter's lock, and then posted to the
 * anchor view for display. The window manager, converter, layout params and root view are read
 * through getValue() from objects built around CameraBubbleFactory kinds 0 to 3. sizePx is the
 * shared side length: pinch zoom changes it and RoundOutlineProvider clips to it. Rotation and
 * drag/zoom touch handling act on the same anchor view.
 */
package app.recorder;

import F.J0_2;

import app.camera.task.CallbackTask;
import rotation.DisplayRotation;
import app.util.PreferenceHelper;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.util.Size;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.nio.ByteBuffer;

// ── FloatingPreview ───────────────────────────────────────────────────────────

public final class FloatingPreview implements F.Q_2 {
   public boolean frameReady;
   /**
    * Reused for each frame of the same size; the converter's rgbAllocation is bound to this exact
    * bitmap.
    */
   public Bitmap frameBitmap;
   public View anchorView;
   public final androidx.lifecycle.LifecycleService lifecycleOwner;
   /**
    * Side of the square preview in pixels; it starts at 140 dp, pinch zoom changes it, and the
    * outline reads it.
    */
   public int sizePx;
   public final RoundOutlineProvider outlineProvider;
   public final J6.i_2 windowManager$delegate;
   public final J6.i_2 yuvConverter$delegate;
   public final J6.i_2 layoutParams$delegate;
   public final J6.i_2 rootLazy$delegate;

   public FloatingPreview(androidx.lifecycle.LifecycleService lifecycleOwner) {
      this.lifecycleOwner = lifecycleOwner;
      this.sizePx = PreferenceHelper.dpToPx(lifecycleOwner, 140);
      this.outlineProvider = new RoundOutlineProvider(this);
      this.windowManager$delegate = new J6.i_2(new CameraBubbleFactory(this, 0));
      this.yuvConverter$delegate = new J6.i_2(new CameraBubbleFactory(this, 1));
      this.layoutParams$delegate = new J6.i_2(new CameraBubbleFactory(this, 2));
      this.rootLazy$delegate = new J6.i_2(new CameraBubbleFactory(this, 3));
   }

   // Converts each camera frame to a bitmap and shows it on the anchor view.
   @Override
   public final void a(J0_2 frame) {
      int width = frame.f;
      int height = frame.g;
      // The bitmap is reused across frames and recreated only when the frame size changes; the
      // converter's buffers, sized from the frame and the bitmap, are then built anew.
      if (this.frameBitmap == null || this.frameBitmap.getWidth() != width || this.frameBitmap.getHeight() != height) {
         this.frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         YuvToRgbConverter resized = (YuvToRgbConverter) this.yuvConverter$delegate.getValue();
         resized.yuvBuffer = null;
         resized.yuvAllocation = null;
         resized.rgbAllocation = null;
      }

      Bitmap bitmap = this.frameBitmap;
      Z6.h_2.b(bitmap);
      YuvToRgbConverter converter = (YuvToRgbConverter) this.yuvConverter$delegate.getValue();
      // The image is taken from the frame before conversion; the frame is closed only after its
      // data has been copied into the bitmap.
      Image image = frame.b.q();
      Z6.h_2.b(image);
      // Buffer sizing, the plane copy and the script run all happen under the converter's monitor.
      synchronized (converter) {
         if (converter.yuvBuffer == null) {
            // The buffer is sized at the first frame of each size, from the image's crop area times
            // the bits per pixel of format 35, over 8. Example: 640x480 gives 307200 * 12 / 8 =
            // 460800 bytes.
            converter.chromaOffset = image.getCropRect().width() * image.getCropRect().height();
            int pixelSizeBits = ImageFormat.getBitsPerPixel(35);
            converter.yuvBuffer = ByteBuffer.allocate((converter.chromaOffset * pixelSizeBits / 8));
         }

         ByteBuffer yuvBuffer = converter.yuvBuffer;
         if (yuvBuffer == null) {
            Z6.h_2.i("yuvBuffer");
            throw null;
         }

         // The image planes are packed into the buffer before it is copied into the input
         // allocation.
         converter.copyImagePlanes(image, yuvBuffer);
         if (converter.yuvAllocation == null) {
            RenderScript rs = converter.renderScript;
            Element t = Element.U8(rs);
            ByteBuffer buffer = converter.yuvBuffer;
            if (buffer == null) {
               Z6.h_2.i("yuvBuffer");
               throw null;
            }
            // The input allocation is sized to the buffer's backing array, so it stays valid until
            // the next size change clears it.
            converter.yuvAllocation = Allocation.createSized(rs, t, buffer.array().length);
         }

         if (converter.rgbAllocation == null) {
            RenderScript rs = converter.renderScript;
            // Built from this bitmap, so it must be rebuilt whenever the bitmap is replaced; the
            // reset in the size-change branch forces that.
            converter.rgbAllocation = Allocation.createFromBitmap(rs, bitmap);
         }

         Allocation allocation = converter.yuvAllocation;
         if (allocation == null) {
            Z6.h_2.i("inputAllocation");
            throw null;
         }

         yuvBuffer = converter.yuvBuffer;
         if (yuvBuffer == null) {
            Z6.h_2.i("yuvBuffer");
            throw null;
         }

         allocation.copyFrom(yuvBuffer.array());
         ScriptIntrinsicYuvToRGB script = converter.yuvToRgbScript;
         allocation = converter.yuvAllocation;
         if (allocation == null) {
            Z6.h_2.i("inputAllocation");
            throw null;
         }

         script.setInput(allocation);
         script = converter.yuvToRgbScript;
         allocation = converter.rgbAllocation;
         if (allocation == null) {
            Z6.h_2.i("outputAllocation");
            throw null;
         }

         script.forEach(allocation);
         allocation = converter.rgbAllocation;
         if (allocation == null) {
            Z6.h_2.i("outputAllocation");
            throw null;
         }

         // The converted pixels land in the reused bitmap that is posted below.
         allocation.copyTo(bitmap);
      }

      // The frame is closed before the UI post, so the bitmap is the only copy of its pixels that
      // remains.
      frame.close();
      View anchor = this.anchorView;
      if (anchor != null) {
         // CallbackTask kind 8 runs on the view's thread with the bitmap; when there is no anchor,
         // frames are still converted but not shown.
         anchor.post(new CallbackTask(anchor, 8, bitmap));
      }
   }

   // ── Rotation tracking ─────────────────────────────────────────────────────

   public final void applyRotation(DisplayRotation rotation) {
      View anchor = this.anchorView;
      if (anchor != null) {
         float degrees;
         // Ordinals 1 and 3 take the degrees of ROTATION_270 and ROTATION_90 respectively; every
         // other rotation uses its own degrees.
         switch (rotation.ordinal()) {
            case 1:
               degrees = DisplayRotation.ROTATION_270.degrees();
               break;
            case 3:
               degrees = DisplayRotation.ROTATION_90.degrees();
               break;
            default:
               degrees = rotation.degrees();
         }

         anchor.setRotation(degrees);
      }
   }

   /** The orientation tracker's name for {@link #applyRotation}, with its rotation type. */
   public final void setRotation(app.image.DisplayRotation rotation) {
      applyRotation(rotation.toDisplayRotation());
   }

   // ── Touch: drag + pinch-to-zoom ───────────────────────────────────────────

   public final void attachTouch(View view) {
      Z6.n_2 moved = new Z6.n_2();
      Z6.o_2 dx = new Z6.o_2();
      Z6.o_2 dy = new Z6.o_2();
      Z6.p_2 x0 = new Z6.p_2();
      Z6.p_2 y0 = new Z6.p_2();

      androidx.lifecycle.LifecycleService lifecycleOwner = this.lifecycleOwner;
      Size screenSize = PreferenceHelper.getScreenSize(lifecycleOwner);
      // The shorter screen side becomes the zoom maximum, so the square stays inside the screen in
      // either orientation.
      int screenWidth = Math.min(screenSize.getWidth(), screenSize.getHeight());
      // The 140 dp starting size is also the zoom minimum.
      int deviceWidth = PreferenceHelper.dpToPx(lifecycleOwner, 140);

      ScaleGestureDetector scaleDetector = new ScaleGestureDetector(view.getContext(), new PinchZoomListener(this, deviceWidth, screenWidth, view));

      // The scale detector and the position holders are handed to TouchListener kind 0, which
      // handles both drag and pinch.
      view.setOnTouchListener(new TouchListener(scaleDetector, x0, y0, dx, dy, moved, this, 0));
   }
}
