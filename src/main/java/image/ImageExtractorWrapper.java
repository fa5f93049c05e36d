/*
 * Wraps one image-format extractor chosen at construction and forwards each q_2 call to it, so
 * callers see a single type for PNG, BMP and JPEG. The first constructor keeps its type as id and
 * builds a PNG extractor for 1 or a BMP one for any other value. The flags constructor always uses
 * id 2 and picks either a JPEG G_2 or a K1.a. Every method switches on id, casting to G_2 for ids
 * 0 and 1 and calling through the interface otherwise.
 */
package image;

import C1.G_2;
import C1.q_2;
import C1.r_2;
import C1.s_2;
import C1.u_2;

import java.io.EOFException;
import java.io.IOException;

public final class ImageExtractorWrapper implements q_2 {


    public final q_2 delegate;
    /**
     * It is 0 or 1 from the first constructor and 2 from the flags constructor; any other int
     * given to the first constructor also takes the interface-call branches.
     */
    public final int id;

    public ImageExtractorWrapper(int type, byte marker) {
        this.id = type;
        // type 1: PNG (signature 0x8950), otherwise BMP ("BM")
        switch (type) {
            case 1:
                this.delegate = new G_2("image/png", 35152, 2);
                return;
            default:
                this.delegate = new G_2("image/bmp", 16973, 2);
                return;
        }
    }

    private final void releasePngNoOp() {}

    private final void releaseBmpNoOp() {}

    @Override
    public final int b(r_2 input, u_2 output) throws IOException {
        switch (this.id) {
            case 0:
                return ((G_2) this.delegate).b(input, output);
            case 1:
                return ((G_2) this.delegate).b(input, output);
            default:
                return this.delegate.b(input, output);
        }
    }

    @Override
    public final void c(s_2 extractorOutput) {
        switch (this.id) {
            case 1:
                ((G_2) this.delegate).c(extractorOutput);
                return;
            default:
                this.delegate.c(extractorOutput);
                return;
            case 0:
                ((G_2) this.delegate).c(extractorOutput);
        }
    }

    @Override
    public final void a(long position, long timeUs) {
        switch (this.id) {
            case 0:
                ((G_2) this.delegate).a(position, timeUs);
                return;
            case 1:
                ((G_2) this.delegate).a(position, timeUs);
                return;
            default:
                this.delegate.a(position, timeUs);
        }

    }

    @Override
    public final boolean e(r_2 input) throws EOFException {
        switch (this.id) {
            case 0:
                return ((G_2) this.delegate).e(input);
            case 1:
                return ((G_2) this.delegate).e(input);
            default:
                return this.delegate.e(input);
        }
    }

    @Override
    public final void release() {
        // For ids 0 and 1 the delegate's release is not called; id 2 and any other value forward
        // it.
        switch (this.id) {
            case 0:

                break;
            case 1:

                break;
            default:
                this.delegate.release();
        }
    }

    public ImageExtractorWrapper(int flags) {
        this.id = 2;
        // bit 0 set: single-sample JPEG extractor (SOI marker 0xFFD8)
        if ((flags & 1) != 0) {
            this.delegate = new G_2("image/jpeg", 65496, 2);
        } else {
            // Any flags value with bit 0 clear, such as 0 or 2, gets K1.a, while 3 has bit 0 set
            // and gets the JPEG extractor.
            this.delegate = new K1.a();
        }
    }

}
