/*
 * Wraps a ThreadPoolExecutor that is built lazily on first execute and rebuilt whenever the
 * previous one is shut down or terminated. The constructor only records the pool settings; execute
 * first ensures a live executor, then hands the task to it.
 */
package com.gartevan.sdk.common.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 *
 */
public class ThreadPoolManager {
    
    /**
     * 核心的线程数
     */
    private int corePoolSize;

    /**
     * 最大的线程数
     */
    private int maxPoolSize;

    /**
     * 当前线程的存活时间 毫秒
     */
    private long keepAliveTime;


    volatile ThreadPoolExecutor executor = null;

    public ThreadPoolManager(int corePoolSize, int maxPoolSize,long keepAliveTime) {

        this.corePoolSize = corePoolSize;

        this.maxPoolSize = maxPoolSize;

        this.keepAliveTime = keepAliveTime;


    }

    /**
     * 线程池不存在或已关闭时重新创建
     */
    public void ensureExecutor() {
        // 双检查
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            // Locks on the class, so all instances share one lock while creating their executors.
            synchronized (ThreadPoolManager.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    // 参数解读：
                    // 1. 核心线程数
                    // 2. 最大线程数
                    // 3. 线程存活时间
                    // 4. 时间单位
                    // 5. 阻塞线程的队列
                    // 6. 创建线程 的工厂
                    // 7. 超出最大的线程数后需要执行的异常处理类

                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    // The queue is unbounded, so the pool never grows past corePoolSize and extra
                    // tasks wait; rejection, and thus silent discard, happens only if the executor
                    // is shut down.
                    LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    ThreadPoolExecutor.DiscardPolicy handle = new ThreadPoolExecutor.DiscardPolicy();

                    // Keep-alive is in milliseconds; ThreadPoolExecutor throws
                    // IllegalArgumentException for out-of-range settings, for example maxPoolSize
                    // below corePoolSize.
                    executor = new ThreadPoolExecutor(
                            corePoolSize,
                            maxPoolSize,
                            keepAliveTime,
                            timeUnit,
                            workQueue,
                            threadFactory,
                            handle);

                }
            }
        }
    }

    public void execute(Runnable runnable){
        // Called on every submit so a shut-down pool is replaced before use.
        ensureExecutor();
        executor.execute(runnable);
    }
}
