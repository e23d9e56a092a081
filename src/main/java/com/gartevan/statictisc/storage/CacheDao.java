/*
 * Storage contract for cached statistics records: read all, add, delete by key, or replace all
 * with one.
 */
package com.gartevan.statictisc.storage;

import com.gartevan.statictisc.model.StatisticsBean;

import java.util.List;

public interface CacheDao {

    List<StatisticsBean> getAll();

    void add(StatisticsBean statisticsBean);

    void deleteByKey(String key);

    void replaceAll(StatisticsBean statisticsBean);
}
