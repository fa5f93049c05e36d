// Stand-in for a library internal that only dead code names: declaration only.
package gl;

public class TextureHolder {
    public int textureId;
}
