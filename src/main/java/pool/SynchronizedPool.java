/*
 * Lets several threads share one B_2 pool by running the inherited b and l under a single private
 * lock, so no two calls to either overlap.
 */
package pool;

import F3.B_2;

import Z6.h_2;

/**
 * 支持多线程访问的object池
 */
public final class SynchronizedPool extends B_2 {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize, 4);
    }

    @Override
    public final Object b() {
        // 线程锁
        synchronized (lock) {
            return super.b();
        }
    }

    @Override
    public final boolean l(Object instance) {
        h_2.e(instance, "instance");
        // 线程锁
        synchronized (lock) {
            return super.l(instance);
        }
    }
}
