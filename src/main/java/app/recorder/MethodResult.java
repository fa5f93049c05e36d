package app.recorder;

import app.internal.Checks;
import app.plugin.PluginCall;
import app.result.ResultCallback;

public final class MethodResult {
    public final PluginCall call;
    public final ResultCallback result;

    /**
     * The call must be non-null; the result callback is stored without a check.
     */
    public MethodResult(ResultCallback resultCallback, PluginCall call) {
        Checks.checkNotNullParameter(call, "call");
        this.call = call;
        this.result = resultCallback;
    }

    @Override
    public final boolean equals(Object obj) {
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
