// Stand-in for a camera frame: a plain mid-grey YUV_420_888 image (planar chroma) of a given size.
package F;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class StandInImage extends Image implements ImageProxy {
    private final int width;
    private final int height;
    private final long timestamp;
    private final Plane[] planes;
    private final Runnable onClose;

    public StandInImage(int width, int height, long timestamp, Runnable onClose) {
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.onClose = onClose;
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        // Every plane holds 128 in each byte, so every frame is flat mid-grey, whereas a real
        // camera frame carries the captured picture.
        this.planes = new Plane[] {
            new GreyPlane(width, width * height),
            new GreyPlane(chromaWidth, chromaWidth * chromaHeight),
            new GreyPlane(chromaWidth, chromaWidth * chromaHeight)
        };
        mIsImageValid = true;
    }

    @Override
    public Image q() {
        return this;
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return planes;
    }

    /** Closing twice is harmless; the first close tells the producer the frame is done. */
    @Override
    public void close() {
        if (mIsImageValid) {
            mIsImageValid = false;
            if (onClose != null) {
                onClose.run();
            }
        }
    }

    private static final class GreyPlane extends Plane {
        private final int rowStride;
        private final ByteBuffer buffer;

        GreyPlane(int rowStride, int size) {
            byte[] bytes = new byte[size];
            Arrays.fill(bytes, (byte) 128);
            this.rowStride = rowStride;
            this.buffer = ByteBuffer.wrap(bytes);
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
