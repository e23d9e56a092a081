/*
 * Lazily creates one ThreadPoolManager with 5 core threads, 5 maximum threads and a 2000 ms
 * keep-alive, using double-checked locking on a volatile field.
 */
package com.gartevan.statictisc.executor;

public class ThreadPoolHolder {
    static volatile ThreadPoolManager instance;

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolHolder.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager(5, 5, 2000);
                }
            }
        }
        return instance;
    }
}
