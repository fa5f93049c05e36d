// Stand-in for the device's MediaRecorder: Robolectric's, plus the output file a device opens and writes (a placeholder, not real video), its refusal to stop a recorder never started, and audio sources another app holds.
package testing;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class DeviceRecorder extends ShadowMediaRecorder {
    /** Audio sources another app holds: prepare() fails on them, as a device's does. */
    public static final Set<Integer> busySources = ConcurrentHashMap.newKeySet();
    private boolean started;

    @Resetter
    public static void freeSources() {
        busySources.clear();
    }

    @Override
    @Implementation
    protected void prepare() {
        // IOException is checked, and this override cannot declare it, so it is thrown through the
        // unchecked cast below.
        if (busySources.contains(getAudioSource())) {
            DeviceRecorder.<RuntimeException>throwUnchecked(new IOException("prepare failed."));
        }
        // An empty write creates or empties the output file at prepare; start() then overwrites
        // it.
        write(new byte[0]);
        super.prepare();
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        started = true;
        // Written only after super.start() returns, so a start that throws leaves the file empty.
        write(new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
    }

    /** As a device's, stop() refuses a recorder that was never started. */
    @Override
    @Implementation
    protected void stop() {
        if (!started) {
            throw new IllegalStateException();
        }
        // Cleared so that a second stop() without a new start also throws.
        started = false;
        super.stop();
    }

    /** MediaRecorder.prepare() declares IOException; Robolectric's does not. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
        // Generic casts are erased, so the checked exception escapes without being wrapped.
        throw (T) thrown;
    }

    private void write(byte[] bytes) {
        try {
            // Without an output path, new File(null) throws NullPointerException, which surfaces
            // as IllegalStateException.
            Files.write(new File(getOutputPath()).toPath(), bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
