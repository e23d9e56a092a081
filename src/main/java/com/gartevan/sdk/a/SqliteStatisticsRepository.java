/*
 * Stores StatisticsBean records in the data table and uses md5Key to detect duplicates. save
 * inserts a bean only when no row with its md5Key exists. deleteByMd5Key removes rows by key, and
 * queryAll reads every row back. replaceAll clears the table and inserts a single bean inside one
 * transaction. toValues and cursorToBean map the same three columns, with time stored as text.
 */
package com.gartevan.sdk.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.gartevan.statictisc.model.StatisticsBean;
import com.gartevan.sdk.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public class SqliteStatisticsRepository implements StatisticsRepository {
    JhtcDbHelper database;

    public SqliteStatisticsRepository(Context context) {
        database = new JhtcDbHelper(context);
    }

    /**
     * 保存统计数据，md5Key 已存在时不再插入
     */
    @Override
    public void save(StatisticsBean statisticsBean) {
        // An empty or missing md5Key is rejected, because it is the only value used to check for
        // an existing row.
        if (statisticsBean == null || TextUtils.isEmpty(statisticsBean.getMd5Key())) {
            return;
        }
        StatisticsBean findBean = findByMd5Key(statisticsBean.getMd5Key());
        if (findBean != null) {
            // The stored row is kept as it is; the new bean's content and time are discarded
            // rather than merged.
            return;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues insertContentValues = toValues(statisticsBean);
        db.insert("data", null, insertContentValues);
        insertContentValues.clear();
    }

    @Override
    public void deleteByMd5Key(String md5Key) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Removes every row with this key; a key with no match deletes nothing.
        db.delete("data", "md5Key=?", new String[]{md5Key});
    }

    /**
     * Returns the first row with this key, or null when none matches.
     */
    public StatisticsBean findByMd5Key(String md5Key) {
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.query("data", null, "md5Key=?", new String[]{md5Key}, null, null, null);
        StatisticsBean bean = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                bean = cursorToBean(cursor);
                break;
            }
            cursor.close();
        }
        return bean;
    }

    @Override
    public List<StatisticsBean> queryAll() {
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.query("data", null, null, null, null, null, null);
        List<StatisticsBean> beanList = null;
        if (cursor != null) {
            beanList = new ArrayList<>();
            while (cursor.moveToNext()) {
                StatisticsBean bean = cursorToBean(cursor);
                beanList.add(bean);
            }
        }
        cursor.close();
        return beanList;
    }

    private StatisticsBean cursorToBean(Cursor cursor) {
        StatisticsBean bean = new StatisticsBean();
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String md5Key = cursor.getString(cursor.getColumnIndex("md5Key"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        // time is kept as text in the table, so SdkUtils.toLong turns it back into the long that
        // the bean holds.
        long time = SdkUtils.toLong(cursor.getString(cursor.getColumnIndex("time")));
        bean.setId(id);
        bean.setMd5Key(md5Key);
        bean.setContent(content);
        bean.setTime(time);
        return bean;
    }

    @Override
    public void replaceAll(StatisticsBean bean) {
        SQLiteDatabase db = database.getWritableDatabase();
        // The delete and the insert commit together only if setTransactionSuccessful runs. If
        // anything before it throws, the exception is printed, endTransaction rolls back, and the
        // old rows stay in place.
        db.beginTransaction();
        try {
            db.delete("data", null, null);
            ContentValues insertContentValues = toValues(bean);
            db.insert("data", null, insertContentValues);
            db.setTransactionSuccessful();
            insertContentValues.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private ContentValues toValues(StatisticsBean statisticsBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("md5Key", statisticsBean.getMd5Key());
        contentValues.put("content", statisticsBean.getContent());
        // The long time is written as its decimal string, for example 1500 becomes "1500", to fit
        // the text column.
        contentValues.put("time", String.valueOf(statisticsBean.getTime()));
        return contentValues;
    }
}
