/*
 * Holds one cached statistics record: a row id, a key string, the content and a timestamp.
 * Equality and hashing use only the key, so id, content and time never affect comparison.
 */
package com.gartevan.statictisc.model;

import java.util.Arrays;

public class StatisticsBean {

    private int id;
    private String md5Key;
    private String content;
    private long time;

    public StatisticsBean() {
    }

    public StatisticsBean(String md5Key, String content, long time) {
        this.init(md5Key, content, time);
    }

    private void init(String md5Key, String content, long time) {
        this.md5Key = md5Key;
        this.content = content;
        this.time = time;
    }

    public String getMd5Key() {
        return this.md5Key;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMd5Key(String md5Key) {
        this.md5Key = md5Key;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return this.time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            StatisticsBean bean2 = (StatisticsBean) o;
            // A bean with a null key equals only itself, even against another bean whose key is
            // also null.
            return this.md5Key != null && this.md5Key.equals(bean2.md5Key);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes a one-element array, so a null key gives 31 and any other key gives 31 plus the
        // key's own hash.
        return Arrays.hashCode(new Object[]{this.md5Key});
    }

    @Override
    public String toString() {
        // Includes the id, which has no getter.
        return "StatisticsBean{" +
                "id=" + id +
                ", md5Key='" + md5Key + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
