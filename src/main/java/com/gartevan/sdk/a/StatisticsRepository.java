/*
 * Storage contract for StatisticsBean records keyed by md5Key: read all, save, delete by key,
 * replace all.
 */
package com.gartevan.sdk.a;

import com.gartevan.statictisc.model.StatisticsBean;

import java.util.List;

public interface StatisticsRepository {
    List<StatisticsBean> queryAll();

    void save(StatisticsBean statisticsBean);

    void deleteByMd5Key(String md5Key);

    void replaceAll(StatisticsBean bean);
}
