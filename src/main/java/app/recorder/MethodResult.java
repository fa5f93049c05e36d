/*
 * Holds a Flutter method call together with the result callback that answers it, as a value pair
 * that equals, hashCode and toString all build from both fields.
 */
package app.recorder;

import app.internal.Checks;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MethodResult {
    public final MethodCall call;
    public final MethodChannel.Result result;

    /**
     * Only call is checked for null; resultCallback is stored as given and may be null, which is
     * why hashCode guards it.
     */
    public MethodResult(MethodChannel.Result resultCallback, MethodCall call) {
        Checks.checkNotNullParameter(call, "call");
        this.call = call;
        this.result = resultCallback;
    }

    @Override
    public final boolean equals(Object obj) {
        // An instance equals itself at once; otherwise the other object must be a MethodResult
        // whose call and result both match through Checks.areEqual.
        if (this != obj) {
            if (obj instanceof MethodResult) {
                MethodResult other = (MethodResult) obj;
                if (Checks.areEqual(this.call, other.call) && Checks.areEqual(this.result, other.result)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields that equals compares, as result + 31 * call, so equal
        // instances hash alike; a null result counts as 0.
        return (this.result == null ? 0 : this.result.hashCode()) + (this.call.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "LSMethod(call=" + this.call + ", result=" + this.result + ")";
    }
}
