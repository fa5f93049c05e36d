// Stand-in for Flutter's StandardMethodCodec: method calls and their reply envelopes in the standard format of StandardMessageCodec.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Unlike Flutter's class, this one has no decodeEnvelope and implements no MethodCodec, so it can
 * decode calls and encode replies but cannot read a reply; each envelope leads with byte 0 for
 * success or 1 for error.
 */
public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(StandardMessageCodec.INSTANCE);

    private final StandardMessageCodec messageCodec;

    public StandardMethodCodec(StandardMessageCodec messageCodec) {
        this.messageCodec = messageCodec;
    }

    public ByteBuffer encodeMethodCall(String method, Object arguments) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        messageCodec.writeValue(out, method);
        messageCodec.writeValue(out, arguments);
        return StandardMessageCodec.wrap(out);
    }

    public MethodCall decodeMethodCall(ByteBuffer methodCall) {
        methodCall.order(ByteOrder.LITTLE_ENDIAN);
        Object method = messageCodec.readValue(methodCall);
        Object arguments = messageCodec.readValue(methodCall);
        if (method instanceof String && !methodCall.hasRemaining()) {
            return new MethodCall((String) method, arguments);
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        messageCodec.writeValue(out, result);
        return StandardMessageCodec.wrap(out);
    }

    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        messageCodec.writeValue(out, errorCode);
        messageCodec.writeValue(out, errorMessage);
        messageCodec.writeValue(out, errorDetails);
        return StandardMessageCodec.wrap(out);
    }

    public ByteBuffer encodeErrorEnvelopeWithStacktrace(String errorCode, String errorMessage, Object errorDetails, String errorStacktrace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        messageCodec.writeValue(out, errorCode);
        messageCodec.writeValue(out, errorMessage);
        messageCodec.writeValue(out, errorDetails);
        messageCodec.writeValue(out, errorStacktrace);
        return StandardMessageCodec.wrap(out);
    }
}
