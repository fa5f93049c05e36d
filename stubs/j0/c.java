// Stand-in for a CameraX internal that only dead code names: declaration only.
package j0;

public final class c {
    public static kotlin.Lazy g;
}
