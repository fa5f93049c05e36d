// Stand-in for Flutter's StandardMethodCodec: method calls and their reply envelopes in the standard format of j6.t_2.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(j6.t_2.a);

    private final j6.t_2 messageCodec;

    public StandardMethodCodec(j6.t_2 messageCodec) {
        this.messageCodec = messageCodec;
    }

    public ByteBuffer encodeMethodCall(String method, Object arguments) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        messageCodec.writeValue(out, method);
        messageCodec.writeValue(out, arguments);
        return j6.t_2.wrap(out);
    }

    public i6.c decodeMethodCall(ByteBuffer methodCall) {
        methodCall.order(ByteOrder.LITTLE_ENDIAN);
        Object method = messageCodec.readValue(methodCall);
        Object arguments = messageCodec.readValue(methodCall);
        if (method instanceof String && !methodCall.hasRemaining()) {
            return new i6.c((String) method, arguments);
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        messageCodec.writeValue(out, result);
        return j6.t_2.wrap(out);
    }

    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        messageCodec.writeValue(out, errorCode);
        messageCodec.writeValue(out, errorMessage);
        messageCodec.writeValue(out, errorDetails);
        return j6.t_2.wrap(out);
    }

    public ByteBuffer encodeErrorEnvelopeWithStacktrace(String errorCode, String errorMessage, Object errorDetails, String errorStacktrace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        messageCodec.writeValue(out, errorCode);
        messageCodec.writeValue(out, errorMessage);
        messageCodec.writeValue(out, errorDetails);
        messageCodec.writeValue(out, errorStacktrace);
        return j6.t_2.wrap(out);
    }
}
