// Stand-in for Flutter's MethodChannel.Result: the answer to one method call. Every other Result name extends it.
package methodchannel;

public interface ResultCallback {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
