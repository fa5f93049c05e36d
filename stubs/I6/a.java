// Stand-in for GPUImage's Rotation under its obfuscated name; the same values as rotation.DisplayRotation, which toDisplayRotation gives.
package I6;

import rotation.DisplayRotation;

public enum a {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270;

    public DisplayRotation toDisplayRotation() {
        return DisplayRotation.values()[ordinal()];
    }
}
