// Stand-in for GPUImage's Rotation under the name OrientationTracker uses; the same values as rotation.DisplayRotation, which toDisplayRotation gives.
package app.image;

public enum DisplayRotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270;

    public rotation.DisplayRotation toDisplayRotation() {
        return rotation.DisplayRotation.values()[ordinal()];
    }
}
