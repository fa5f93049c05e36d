// Stand-in for CameraX Config.Option under its obfuscated name: an option key of a config bundle.
package L;

public final class g_2<T> {
    public final String id;

    public g_2(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Option(" + id + ")";
    }
}
