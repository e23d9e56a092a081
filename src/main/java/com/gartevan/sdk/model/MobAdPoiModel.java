/*
 * One entry in a chain of ad positions, giving the SDK plugin, the position ID and the priority.
 */
package com.gartevan.sdk.model;

/**
 * 广告位队列中的一个节点
 */
public class MobAdPoiModel {
    private String sdkPlugin;
    private String poi;
    /**
     * Fixed at construction, since no setter exists.
     */
    private int priority;
    /**
     * Public link to the following node, so the entries form a singly linked list; null marks the
     * end.
     */
    public MobAdPoiModel next;

    public MobAdPoiModel(String sdkPlugin, String poi, int priority) {
        this.sdkPlugin = sdkPlugin;
        this.poi = poi;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public String getSdkPlugin() {
        return sdkPlugin;
    }

    public void setSdkPlugin(String sdkPlugin) {
        this.sdkPlugin = sdkPlugin;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    @Override
    public String toString() {
        // Prints all three fields, which helps when logging the queue order.
        return "MobAdPoiModel{sdkPlugin=" + sdkPlugin + ", poi=" + poi + ", priority=" + priority + "}";
    }
}
