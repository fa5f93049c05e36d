// Stand-in for the Dart side's view of a method-call reply (what Flutter's Dart code receives): success, error or not implemented, read from the reply envelope.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.StandardMessageCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MethodReply {
    public enum Status { PENDING, SUCCESS, ERROR, NOT_IMPLEMENTED }

    private Status status = Status.PENDING;
    private Object result;
    private String errorCode;
    private String errorMessage;
    private Object errorDetails;
    private String errorStacktrace;

    /** Reads the envelope: {@code 0, result} is a success, {@code 1, code, message, details[, stacktrace]} an error, null not implemented. */
    synchronized void complete(ByteBuffer envelope) {
        // Flutter's Dart side throws MissingPluginException for a null reply and PlatformException
        // for an error envelope; here each becomes a status to read instead.
        if (envelope == null) {
            status = Status.NOT_IMPLEMENTED;
        } else {
            envelope.order(ByteOrder.LITTLE_ENDIAN);
            byte flag = envelope.get();
            if (flag == 0) {
                result = StandardMessageCodec.INSTANCE.readValue(envelope);
                status = Status.SUCCESS;
            } else if (flag == 1) {
                errorCode = (String) StandardMessageCodec.INSTANCE.readValue(envelope);
                errorMessage = (String) StandardMessageCodec.INSTANCE.readValue(envelope);
                errorDetails = StandardMessageCodec.INSTANCE.readValue(envelope);
                errorStacktrace = envelope.hasRemaining() ? (String) StandardMessageCodec.INSTANCE.readValue(envelope) : null;
                status = Status.ERROR;
            } else {
                throw new IllegalArgumentException("Envelope corrupted");
            }
        }
    }

    public synchronized boolean isDone() {
        return status != Status.PENDING;
    }

    public synchronized Status getStatus() {
        return status;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized String getErrorCode() {
        return errorCode;
    }

    public synchronized String getErrorMessage() {
        return errorMessage;
    }

    public synchronized Object getErrorDetails() {
        return errorDetails;
    }

    public synchronized String getErrorStacktrace() {
        return errorStacktrace;
    }

    @Override
    public synchronized String toString() {
        switch (status) {
            case SUCCESS:
                return "success(" + result + ")";
            case ERROR:
                return "error(" + errorCode + ", " + errorMessage + ", " + errorDetails + ")";
            case NOT_IMPLEMENTED:
                return "notImplemented";
            default:
                return "pending";
        }
    }
}
