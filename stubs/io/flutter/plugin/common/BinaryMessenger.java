// Stand-in for Flutter's BinaryMessenger: binary messages between the app and the Dart side, by channel name.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Flutter's interface also has send with a reply callback, and task queues.
 */
public interface BinaryMessenger {
    /** Sends a message from the platform side to the Dart side (events), with no reply. */
    void send(String channel, ByteBuffer message);

    /** Sets the handler of the messages the Dart side sends on {@code channel}; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        /** Answers the message; a null reply means that nothing handles the message. */
        void reply(ByteBuffer reply);
    }
}
