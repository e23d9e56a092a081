/*
 * Builds an ordered chain of ad-slot candidates, one MobAdPoiModel per plugin alias, from a
 * MobAdPoiParams. The order comes either from a list passed in or from the shared static
 * pluginOrder. enqueuePois creates one model per alias through createPoiModel and links it into a
 * singly linked list, kept sorted by ascending getPriority, starting at head. nextPoiModel then
 * moves head forward one node at a time. Per-ad-type alias lists are kept in a static map keyed by
 * code strings and are read back through the fixed getters.
 */
package com.gartevan.sdk.mobad;

import com.gartevan.sdk.model.MobAdPoiModel;
import com.gartevan.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告ID优先组队列
 * <p>
 * 可顺序调用sdk广告请求 增加动态设定sdk访问权重和顺序
 */
public class MobAdPoiQueue {
    /**
     * This static list is shared by every queue. It is the fallback order that enqueuePois uses
     * when no order is passed in.
     */
    private static List<String> pluginOrder = new ArrayList<String>();

    /**
     * Keyed by code strings such as "1005". Each getter below reads a single fixed key.
     */
    private static HashMap<String, List<String>> poiLists = new HashMap<String, List<String>>();

    /**
     * 链表首结点
     */
    public MobAdPoiModel head;

    /**
     * Returns the live static list rather than a copy, so changes made by the caller affect every
     * later enqueuePois.
     */
    public static List<String> getPluginOrder() {
        return pluginOrder;
    }

    /**
     * 设置联运顺序
     *
     * @param weightOrder 联运顺序 GadPlugin,BadPlugin; 为空时清空
     */
    public synchronized static void setPluginOrder(List<String> weightOrder) {
        if (weightOrder != null) {
            // The caller's list itself becomes the shared order, so later edits to that list
            // change it too.
            pluginOrder = weightOrder;
        } else {
            pluginOrder.clear();
        }
    }

    /**
     * 按广告类型设置联运顺序
     */
    public synchronized static void putPoiList(String adType, List<String> pluginPoiAlt) {
        // A null list is ignored, so an existing entry for the type is kept and cannot be removed
        // this way.
        if (pluginPoiAlt != null) {
            poiLists.put(adType, pluginPoiAlt);
        }
    }

    /**
     * 预期使用备链B
     */
    public static List<String> getAltPoiListB() {
        return poiLists.get(String.valueOf(1012));
    }

    /**
     * 预期使用备链A
     */
    public static List<String> getAltPoiListA() {
        return poiLists.get(String.valueOf(1011));
    }

    /**
     * Banner联运顺序
     */
    public static List<String> getBannerPoiList() {
        return poiLists.get(String.valueOf(1005));
    }

    /**
     * @return poi list of interstitial
     */
    public static List<String> getInterstitialPoiList() {
        return poiLists.get(String.valueOf(1001));
    }

    /**
     * @return poi list of rewardvideo
     */
    public static List<String> getRewardVideoPoiList() {
        return poiLists.get(String.valueOf(1002));
    }

    /**
     * @return poi list of nativeTemplet
     */
    public static List<String> getNativeTempletPoiList() {
        return poiLists.get(String.valueOf(1006));
    }

    /**
     * @return poi list of splash
     */
    public static List<String> getSplashPoiList() {
        return poiLists.get(String.valueOf(1003));
    }

    /**
     * 初始化参数队列
     *
     * @param poiParams   Poi参数组的
     * @param pluginOrder 权重顺序数组 {@link MobAdPoiQueue#pluginOrder}
     */
    public void enqueuePois(MobAdPoiParams poiParams, List<String> pluginOrder) {
        // Without params no models can be created, so the chain is left as it was.
        if (poiParams == null) {
            LogUtil.i("****** 参数对象为空，无法创建队列 ******");
            return;
        }
        if (pluginOrder == null) {
            pluginOrder = new ArrayList<String>();
        }
        // 如果传入pluginOrder为空 则默认使用MobAdPoiQueue#pluginOrder
        if (pluginOrder.size() < 1) {
            // The fallback is copied, so a concurrent setPluginOrder cannot change the list while
            // this loop is running.
            pluginOrder = new ArrayList<String>(MobAdPoiQueue.pluginOrder);
        }
        for (int i = 0; i < pluginOrder.size(); i++) {
            String pluginName = pluginOrder.get(i);
            // The loop index is passed as the order argument, so aliases earlier in the list are
            // built with smaller order values. An unknown alias yields null, which insertPoiModel
            // skips.
            MobAdPoiModel model = createPoiModel(pluginName, poiParams, i);
            insertPoiModel(model);
            if (null != head) {
                LogUtil.i(head.toString());
            }
        }
    }

    /**
     * SDK广告位对象
     */
    protected MobAdPoiModel createPoiModel(String pluginName, MobAdPoiParams poiParams, int order) {
        // Stays null for any alias other than the nine handled below.
        MobAdPoiModel model = null;
        if ("GadPlugin".equals(pluginName)) {
            model = new MobAdPoiModel(pluginName, poiParams.getGdtPoi(), order);
        } else if ("OadPlugin".equals(pluginName)) {
            model = new MobAdPoiModel(pluginName, poiParams.getOppoPoi(), order);
        } else if ("VadPlugin".equals(pluginName)) {
            model = new MobAdPoiModel(pluginName, poiParams.getVivoPoi(), order);
        } else if ("TadPlugin".equals(pluginName)) {
            model = new MobAdPoiModel(pluginName, poiParams.getTouTiaoPoi(), order);
        } else if ("BadPlugin".equals(pluginName)) {
            model = new MobAdPoiModel(pluginName, poiParams.getBaiDuPoi(), order);
        } else if ("MadPlugin".equals(pluginName)) {
            model = new MobAdPoiModel(pluginName, poiParams.getMeiZuPoi(), order);
        } else if ("OPENGadPlugin".equals(pluginName)) {
            model = new MobAdPoiModel(pluginName, poiParams.getOpengPoi(), order);
        } else if ("FadPlugin".equals(pluginName)) {
            model = new MobAdPoiModel(pluginName, poiParams.getF4399Poi(), order);
        } else if ("UCadPlugin".equals(pluginName)) {
            model = new MobAdPoiModel(pluginName, poiParams.getUcPoi(), order);
        }
        return model;
    }

    /**
     * 按优先级插入单向链表
     * 此方法为了保证插入顺序所以设置线程锁
     */
    protected void insertPoiModel(MobAdPoiModel newPoiModel) {
        if (newPoiModel == null) {
            return;
        }
        //默认头结点为空，创建头结点
        synchronized (this) {
            // The walk starts at head. Each step either links the new node in, updates a node of
            // equal priority, or moves to the next node.
            MobAdPoiModel loopNode = head;

            // A new node with a lower priority than head becomes the new head. For example,
            // inserting priority 0 before a head of priority 1 gives the order 0, 1.
            if (loopNode == null || newPoiModel.getPriority() < loopNode.getPriority()) {
                newPoiModel.next = loopNode;
                head = newPoiModel;
            } else {
                while (true) {
                    //获取传入对象与当前结点同权重
                    if (newPoiModel.getPriority() == loopNode.getPriority()) {
                        // With equal priority, the node already in the list is updated in place
                        // rather than being duplicated.
                        if (newPoiModel.getSdkPlugin().equals(loopNode.getSdkPlugin())) {
                            //sdk相同但广告位不同
                            loopNode.setPoi(newPoiModel.getPoi());
                        } else {
                            //sdk不同 则替换当前结点并截断后续结点
                            loopNode.setPoi(newPoiModel.getPoi());
                            // For a different plugin, the existing node takes over the new plugin
                            // and poi, and everything after it is dropped. The new model's own
                            // next is not used.
                            loopNode.setSdkPlugin(newPoiModel.getSdkPlugin());
                            loopNode.next = null;
                        }
                        break;
                    } else {
                        // The node is inserted before the first node with a higher priority. For
                        // example, inserting 1 into the order 0, 2 gives 0, 1, 2, and inserting 5
                        // appends it at the end.
                        if (loopNode.next == null || newPoiModel.getPriority() < loopNode.next.getPriority()) {
                            newPoiModel.next = loopNode.next;
                            loopNode.next = newPoiModel;
                            break;
                        } else {
                            loopNode = loopNode.next;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取新的广告位实例
     */
    public MobAdPoiModel nextPoiModel() {
        // The current head is discarded and the next node becomes head and is returned. When only
        // one node is left, null is returned and head stays as it is.
        if (head != null && head.next != null) {
            head = head.next;
            return head;
        } else {
            return null;
        }
    }
}
