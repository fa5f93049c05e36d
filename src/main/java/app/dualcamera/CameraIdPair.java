/*
 * Holds a back camera id, a front camera id and an accompanying set as one value. equals, hashCode
 * and toString all cover the same three fields, so two pairs built from equal parts behave as the
 * same key in hashed collections.
 */
package app.dualcamera;

import java.util.Set;

import checks.Checks;
import app.camera.task.MessageFormat;
import kotlin.collections.SetsKt;

public final class CameraIdPair {
    public final String backId;
    public final String frontId;
    public final Set supportedSet;

    /**
     * Without a supported set, the pair gets an empty set, which is then never null in equals and
     * hashCode.
     */
    public CameraIdPair(String backId, String frontId) {
        this(backId, frontId, SetsKt.emptySet());
    }

    /**
     * Both ids are required through Checks.checkParameter. supportedSet is stored as the very
     * instance the caller passed, with no copy, so later changes to that set show through this
     * pair.
     */
    public CameraIdPair(String backId, String frontId, Set supportedSet) {
        Checks.checkParameter(backId, "backId");
        Checks.checkParameter(frontId, "frontId");
        this.backId = backId;
        this.frontId = frontId;
        this.supportedSet = supportedSet;
    }

    /**
     * Two pairs are equal only when both ids and the supported set all match.
     */
    @Override
    public final boolean equals(Object obj) {
        // The identity test is only a shortcut. The field checks below run in order and stop at
        // the first difference.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraIdPair)) {
            return false;
        }
        CameraIdPair cameraPair = (CameraIdPair) obj;
        String otherBackId = cameraPair.backId;
        if (!Checks.equal(this.backId, otherBackId)) {
            return false;
        }
        if (!Checks.equal(this.frontId, cameraPair.frontId)) {
            return false;
        }
        if (!Checks.equal(this.supportedSet, cameraPair.supportedSet)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash combines all three fields that equals compares, keeping the two consistent.
        return this.supportedSet.hashCode() + MessageFormat.mixHash(this.frontId, this.backId.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "CameraPair(backId=" + this.backId + ", frontId=" + this.frontId + ", supportedSet=" + this.supportedSet + ")";
    }
}
