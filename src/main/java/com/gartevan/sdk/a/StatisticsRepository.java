package com.gartevan.sdk.a;

import com.gartevan.statictisc.model.StatisticsBean2;

import java.util.List;

/**
 * Keeps statistics records keyed by md5Key.
 */
public interface StatisticsRepository {
    List<StatisticsBean2> queryAll();

    void save(StatisticsBean2 statisticsBean);

    void deleteByMd5Key(String md5Key);

    void replaceAll(StatisticsBean2 bean);
}
