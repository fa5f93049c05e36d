// Stand-in for a CameraX internal that only dead code names: declaration only.
package k0;

public final class C_2 {
    public static B_2 a(String mimeType) {
        return null;
    }
}
