/*
 * Lazily creates one shared ThreadPoolManager with 5 core threads, 5 max and a 2000 ms keep-alive,
 * using double-checked locking on a volatile field.
 */
package com.gartevan.sdk.common.threadpool;

/**
 *
 * 拿到线程池
 */
public class ExecutorHolder {

    static volatile ThreadPoolManager instance;

    public static ThreadPoolManager getInstance(){
        if(instance == null){
            synchronized (ExecutorHolder.class){
                if(instance == null){
                    instance = new ThreadPoolManager(5,5,2000);
                }
            }
        }
        return instance;
    }

}
