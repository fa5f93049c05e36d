// Stand-in for CameraX SettableImageProxy under its obfuscated name: a frame (b) with its size (f x g).
package F;

public final class J0_2 {
    public final ImageProxy b;
    public final int f;
    public final int g;

    public J0_2(ImageProxy image, int width, int height) {
        this.b = image;
        this.f = width;
        this.g = height;
    }

    public void close() {
        b.close();
    }
}
