/*
 * Reads values from a ByteSource whose width picks 8-bit, 16-bit or packed 4-bit values. In the
 * packed form, count tracks the position so each byte yields two values. nextLong reads a long
 * array held in the same source field instead, treating index as a wrapping position and count as
 * the number left.
 */
package app.camera.task;

import bits.BitReader;

import java.util.NoSuchElementException;

import parsing.ByteSource;

public final class PackedBitReader implements BitReader {
    public Object source;
    public int width;
    public int count;
    public int lastByte;
    public int index;

    @Override
    public int size() {
        return -1;
    }

    @Override
    public int position() {
        return index;
    }

    @Override
    public int next() {
        ByteSource source = (ByteSource) this.source;
        int width = this.width;
        int result;

        if (width == 8) {
            result = source.readByte();
            return result;
        } else if (width == 16) {
            result = source.readShort();
            return result;
        } else {
            // Any other width yields two 4-bit values per byte, high nibble first.
            int previous = count++;
            // An even count reads a fresh byte and returns its high nibble. An odd count reuses
            // the stored byte's low nibble, so 0xA7 yields 10 and then 7.
            result = previous % 2;
            if (result == 0) {
                lastByte = source.readByte();
                result = lastByte;
                return (result & 0xf0) >> 4;
            } else {
                result = lastByte;
                return result & 0xf;
            }
        }
    }

    public long nextLong() {
        int count = this.count;
        if (count == 0) {
            throw new NoSuchElementException();
        } else {
            Object items = this.source;
            long[] longArray = (long[]) items;
            long result = longArray[index];
            // The next index is index + 1 masked by lastByte. With lastByte 7, index 7 wraps to 0.
            index = (lastByte & index + 1);
            this.count = count - 1;
            return result;
        }
    }
}
