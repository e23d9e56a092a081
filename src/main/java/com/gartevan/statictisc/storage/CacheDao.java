package com.gartevan.statictisc.storage;

import com.gartevan.statictisc.model.StatisticsBean2;

import java.util.List;

public interface CacheDao {

    List<StatisticsBean2> getAll();

    void add(StatisticsBean2 statisticsBean);

    void deleteByKey(String key);

    void replaceAll(StatisticsBean2 statisticsBean);
}
