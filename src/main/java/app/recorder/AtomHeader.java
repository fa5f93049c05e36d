/*
 * Holds an integer type and a long size taken from the first eight bytes of a byte input, plus a
 * check that accepts only types 0 and 1.
 */
package app.recorder;

import app.bytes.ScratchBuffer;
import app.extractor.ByteInput;

public final class AtomHeader {

    public final int type;

    public final long size;

    public AtomHeader(int type, long size, boolean unused) {
        this.type = type;
        this.size = size;
    }

    /**
     * Peeks eight bytes into the scratch buffer and rewinds it to 0, so the first four bytes
     * become the type and the next four an unsigned size. For example, 00 00 00 01 00 00 00 10
     * gives type 1 and size 16.
     */
    public static AtomHeader read(ByteInput input, ScratchBuffer scratch) {
        input.peek(scratch.data, 0, 8, false);
        scratch.setPosition(0);
        int type = scratch.readInt();
        long size = scratch.readUnsignedInt();
        return new AtomHeader(type, size, false);
    }

    public boolean isSupported() {
        return type == 0 || type == 1;
    }

    public AtomHeader(int type) {
        this.type = type;
        // A positive type is used as the size as well, so type 5 gives size 5, while zero or a
        // negative type gives Long.MAX_VALUE.
        this.size = (type > 0) ? type : Long.MAX_VALUE;
    }

}
