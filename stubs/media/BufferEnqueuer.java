// Stand-in for a media3 (ExoPlayer) internal that only dead code names: declaration only.
package media;

public class BufferEnqueuer {
    public static Object secureQueueLock;
    public static java.util.ArrayDeque<CodecBufferRequest> paramsPool;
    public android.media.MediaCodec codec;
    public java.util.concurrent.atomic.AtomicReference pendingError;
    public android.os.ConditionVariable condition;
}
