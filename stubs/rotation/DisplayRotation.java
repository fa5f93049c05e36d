// Stand-in for GPUImage's Rotation (degrees = asInt), the name FloatingPreview uses; I6.a and app.image.DisplayRotation are the same values in the same order.
package rotation;

/**
 * GPUImage's Rotation also has fromInt, which maps degrees back to a constant; this stub has no
 * such method.
 */
public enum DisplayRotation {
    NORMAL(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private final int degrees;

    DisplayRotation(int degrees) {
        this.degrees = degrees;
    }

    public int degrees() {
        return degrees;
    }
}
