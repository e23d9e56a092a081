package com.gartevan.sdk.common;

/**
 * 
 *线程任务接口
 *
 */
public interface Task {
    
    /**
     * 子类需要实现的方法
     */
    public void execute();
    
}
