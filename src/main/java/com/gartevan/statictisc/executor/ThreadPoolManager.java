/*
 * Wraps a ThreadPoolExecutor that is built on first use and rebuilt whenever the current one has
 * been shut down or terminated, so execute always finds a live pool.
 */
package com.gartevan.statictisc.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor.DiscardPolicy;
import java.util.concurrent.TimeUnit;

/**
 * 执行线程池
 */
public class ThreadPoolManager {
    volatile ThreadPoolExecutor executor = null;
    private int corePoolSize;
    private int maxPoolSize;
    private long keepAliveMs;

    public ThreadPoolManager(int core, int threadMax, long keeplive) {
        corePoolSize = core;
        maxPoolSize = threadMax;
        keepAliveMs = keeplive;
    }

    /**
     * The lock is on the class, so all instances share it while building their executors.
     */
    public void ensureExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            synchronized (ThreadPoolManager.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // The queue is unbounded, so the pool never grows past the core size. With
                    // core equal to max, as ThreadPoolHolder sets, keepAliveMs then has no effect.
                    // DiscardPolicy silently drops tasks the executor rejects, such as those
                    // submitted after shutdown.
                    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    DiscardPolicy policy = new ThreadPoolExecutor.DiscardPolicy();
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMs, unit, workQueue, threadFactory, policy);
                }
            }
        }
    }

    /**
     * Creates the executor if needed before queuing the command.
     */
    public void execute(Runnable command) {
        ensureExecutor();
        executor.execute(command);
    }
}
