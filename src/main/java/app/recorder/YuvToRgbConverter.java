/*
 * Copies the planes of a 4:2:0 YUV Image into the array behind dst. The cropped Y plane is written
 * contiguously from offset 0. The two half-size chroma planes are interleaved after it: plane 2
 * goes to chromaOffset, chromaOffset + 2 and so on, and plane 1 goes one byte after each of those.
 * The RenderScript objects are set up for YUV-to-RGB conversion.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Rect;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;

import java.nio.ByteBuffer;

import util.Checks;
import kotlin.collections.ArraysKt;

public final class YuvToRgbConverter {

   public final RenderScript renderScript;
   public final ScriptIntrinsicYuvToRGB yuvToRgbScript;

   public Allocation rgbAllocation;
   public Allocation yuvAllocation;

   public ByteBuffer yuvBuffer;
   /**
    * Must hold the start of the chroma area, normally the count of Y bytes, before copyImagePlanes
    * runs. dst must be array-backed and large enough for Y plus both chroma planes.
    */
   public int chromaOffset = -1;

   public YuvToRgbConverter(Context context) {
      renderScript = RenderScript.create(context);
      yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
   }

   public final void copyImagePlanes(Image image, ByteBuffer dst) {
      int format = image.getFormat();
      final Rect cropRect = image.getCropRect();
      final Image.Plane[] planes =
            image.getPlanes();

      Checks.checkNotNull(planes);

      final byte[] rowData = new byte[((Image.Plane) ArraysKt.first(planes)).getRowStride()];
      int planeIdx = 0;

      for (Image.Plane plane : planes) {
         int index = planeIdx++;
         int rowStride;
         int pixelStride;
         // Y is copied as is, the chroma planes are interleaved into dst
         switch (index) {
            case 0:
               // Here rowStride is the step between bytes written to dst and pixelStride is the
               // write position in dst. Y steps by 1 from 0, and the chroma planes step by 2.
               rowStride = 1;
               pixelStride = 0;
               break;
            case 1:
               rowStride = 2;
               pixelStride = this.chromaOffset + 1;
               break;
            case 2:
               rowStride = 2;
               pixelStride = this.chromaOffset;
               break;
            default:
               continue;
         }

         var planeBuffer = plane.getBuffer();
         int rowStride2 = plane.getRowStride();
         int pixelStride2 = plane.getPixelStride();
         final Rect planeCrop;
         if (index == 0) {
            planeCrop = cropRect;
         } else {
            // Chroma is halved in both directions, so a 640x480 crop at the origin becomes
            // 320x240.
            planeCrop =
                  new Rect(cropRect.left / 2, cropRect.top / 2, cropRect.right / 2, cropRect.bottom / 2);
         }

         int planeWidth = planeCrop.width();
         int planeHeight = planeCrop.height();
         planeBuffer.position(planeCrop.top * rowStride2 + planeCrop.left * pixelStride2);

         for (int row = 0; row < planeHeight; ++row) {
            int length;
            if (pixelStride2 == 1 && rowStride == 1) {

               planeBuffer.get(dst.array(), pixelStride, planeWidth);
               pixelStride += planeWidth;
               length = planeWidth;
            } else {

               // Reads only up to the last byte it needs. For example, width 320 with pixel stride
               // 2 reads 639 bytes, so a row never reads past the buffer end.
               length = (planeWidth - 1) * pixelStride2 + 1;

               planeBuffer.get(rowData, 0, length);
               for (int col = 0; col < planeWidth; ++col) {

                  dst.array()[pixelStride] = rowData[col * pixelStride2];

                  pixelStride += rowStride;
               }
            }

            // Moves past the row padding to the next row start. This is skipped after the last
            // row, where the buffer may end before a full stride.
            if (row < planeHeight - 1) {

               planeBuffer.position(planeBuffer.position() + rowStride2 - length);
            }
         }
      }
   }

}
