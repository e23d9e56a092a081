/*
 * Stores statistics beans in the SQLite table, converting each row to a bean by column name and
 * each bean back to ContentValues, with the time held as text. add skips a bean whose key already
 * has a row, and deleteByKey removes every row with that key. replaceAll empties the table and
 * inserts only the given bean inside one transaction.
 */
package com.gartevan.statictisc.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.gartevan.statictisc.model.StatisticsBean;
import com.gartevan.statictisc.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class SqliteCacheDao implements CacheDao {

    DatabaseHelper helper;

    public SqliteCacheDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Column indexes are looked up by name on every row, so the bean does not depend on column
     * order; the time text becomes a long through ValueUtil.
     */
    private StatisticsBean toBean(Cursor c) {
        StatisticsBean bean = new StatisticsBean();
        int id = c.getInt(c.getColumnIndex(DatabaseHelper.KEY_ID));
        String md5Key = c.getString(c.getColumnIndex(DatabaseHelper.KEY_MD5_KEY));
        String content = c.getString(c.getColumnIndex(DatabaseHelper.KEY_CONTENT));
        long time = ValueUtil.toLong(c.getString(c.getColumnIndex(DatabaseHelper.KEY_TIME)));

        bean.setId(id);
        bean.setMd5Key(md5Key);
        bean.setContent(content);
        bean.setTime(time);

        return bean;
    }

    /**
     * The id is left out so SQLite assigns it on insert.
     */
    private ContentValues toContentValues(StatisticsBean bean) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.KEY_MD5_KEY, bean.getMd5Key());
        values.put(DatabaseHelper.KEY_CONTENT, bean.getContent());
        values.put(DatabaseHelper.KEY_TIME, String.valueOf(bean.getTime()));
        return values;
    }

    @Override
    public List<StatisticsBean> getAll() {
        List<StatisticsBean> beans = null;
        SQLiteDatabase database = helper.getReadableDatabase();

        // No order is requested, so rows come back in whatever order SQLite returns them.
        Cursor c = database.query(DatabaseHelper.TABLE_NAME,
                null, null, null, null, null, null);
        // A null cursor leaves the result null, while an empty table gives an empty list.
        if (c != null) {
            beans = new ArrayList<>();
            while (c.moveToNext()) {
                beans.add(toBean(c));
            }
        }
        c.close();

        return beans;
    }

    @Override
    public void add(StatisticsBean statisticsBean) {
        // A null bean or one with an empty key is silently ignored.
        if (statisticsBean != null && !TextUtils.isEmpty(statisticsBean.getMd5Key())) {
            // When the key is already present nothing is written, so the first stored content for
            // a key is kept.
            StatisticsBean bean = findByKey(statisticsBean.getMd5Key());
            if (bean != null) {
                return;
            }

            SQLiteDatabase database = helper.getWritableDatabase();
            ContentValues values = toContentValues(statisticsBean);
            database.insert(DatabaseHelper.TABLE_NAME, null, values);
            values.clear();
        }
    }

    @Override
    public void deleteByKey(String key) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(DatabaseHelper.TABLE_NAME,
                DatabaseHelper.KEY_MD5_KEY + "=?", new String[]{key});
    }

    public StatisticsBean findByKey(String key) {
        StatisticsBean bean = null;
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME,
                null, DatabaseHelper.KEY_MD5_KEY + "=?", new String[]{key}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                bean = toBean(cursor);
            }
            cursor.close();
        }
        return bean;
    }

    @Override
    public void replaceAll(StatisticsBean bean) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            // Deleting all rows and inserting inside one transaction means an exception before
            // setTransactionSuccessful rolls the table back to its previous rows; the exception is
            // logged and not rethrown.
            database.delete(DatabaseHelper.TABLE_NAME, null, null);
            ContentValues values = toContentValues(bean);
            database.insert(DatabaseHelper.TABLE_NAME, null, values);
            database.setTransactionSuccessful();
            values.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
}
