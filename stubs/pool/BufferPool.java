// Stand-in for androidx.core.util.Pools.SynchronizedPool under the name pool.BufferPool: PlaybackAudioRecorder only constructs it (its field is never read), so only the constructor is here.
package pool;

public class BufferPool {
    /**
     * maxPoolSize is ignored here, while androidx's SynchronizedPool throws
     * IllegalArgumentException when it is zero or less.
     */
    public BufferPool(int maxPoolSize) {
    }
}
