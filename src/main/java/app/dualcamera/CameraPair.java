/*
 * Holds a back and a front CameraRuntime as one value, compared and hashed by both members. Either
 * member may be null.
 */
package app.dualcamera;

import java.util.Objects;

public final class CameraPair {
    public final CameraRuntime back;
    public final CameraRuntime front;

    public CameraPair(CameraRuntime back, CameraRuntime front) {
        this.back = back;
        this.front = front;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CameraPair)) return false;
        CameraPair other = (CameraPair) o;
        return Objects.equals(back, other.back) && Objects.equals(front, other.front);
    }

    @Override
    public int hashCode() {
        // A null member hashes to 0, which agrees with equals, where two null members count as
        // equal.
        int result = back != null ? back.hashCode() : 0;
        result = 31 * result + (front != null ? front.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ConcurrentCameraPair(back=" + back + ", front=" + front + ')';
    }
}
