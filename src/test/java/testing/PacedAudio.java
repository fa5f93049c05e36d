// Stand-in for the device's audio input: captured audio as a device gives it, a steady tone, no faster than 44.1 kHz mono 16-bit.
package testing;

import java.util.Arrays;

import org.robolectric.shadows.ShadowAudioRecord;

final class PacedAudio implements ShadowAudioRecord.AudioRecordSource {
    @Override
    public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
        Arrays.fill(buffer, offset, offset + size, (byte) 16);
        return pace(size, size / 2);
    }

    @Override
    public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
        Arrays.fill(buffer, offset, offset + size, (short) 4112);
        return pace(size, size);
    }

    private static int pace(int count, int samples) {
        try {
            // The sleep matches the samples read: 4410 shorts, or 8820 bytes (4410 samples), sleep
            // 100 ms. Tiny reads sleep at least 1 ms.
            Thread.sleep(Math.max(1, samples * 1000L / 44100));
        } catch (InterruptedException e) {
            // An interrupt cuts the pause short, restores the thread's flag, and still reports the
            // full count.
            Thread.currentThread().interrupt();
        }
        return count;
    }
}
