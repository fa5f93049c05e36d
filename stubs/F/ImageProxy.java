// Stand-in for CameraX ImageProxy (q = getImage): a camera frame that must be closed when done.
package F;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    Image q();

    @Override
    void close();
}
