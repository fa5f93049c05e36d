// Stand-in for LightCompressor's StorageConfiguration as the app's merged kind 8: every output goes to the one file it was given.
package A;

import java.io.File;

public final class a {
    public final int kind;
    public final File file;

    public a(int kind, File file) {
        this.kind = kind;
        this.file = file;
    }

    /** The file to write the output called videoName to: for kind 8 always the given file. */
    public File fileFor(String videoName) {
        return file;
    }
}
