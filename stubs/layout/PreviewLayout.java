// Stand-in for a library internal that only dead code names: declaration only.
package layout;

public class PreviewLayout {
    public int width;
    public int height;

    public void onSizeChanged() {
    }
}
