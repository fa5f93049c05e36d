// Stand-in for a library internal that only dead code names: declaration only.
package upload;

public final class Files {
    public static void save(String path, Callback callback) {
    }
}
