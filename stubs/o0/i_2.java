// Stand-in for CameraX PreviewView.ImplementationMode under its obfuscated name.
package o0;

public enum i_2 {
    COMPATIBLE
}
