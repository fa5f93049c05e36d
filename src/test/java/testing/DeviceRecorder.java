// Stand-in for the device's MediaRecorder: Robolectric's, plus the output file a device opens and writes (a placeholder, not real video).
package testing;

import android.media.MediaRecorder;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class DeviceRecorder extends ShadowMediaRecorder {
    @Override
    @Implementation
    protected void prepare() {
        write(new byte[0]);
        super.prepare();
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        write(new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
    }

    private void write(byte[] bytes) {
        try {
            Files.write(new File(getOutputPath()).toPath(), bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
